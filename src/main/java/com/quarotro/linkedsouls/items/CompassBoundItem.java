package com.quarotro.linkedsouls.items;

import net.minecraft.world.item.Item;

/**
 * Basic custom item with no behavior beyond a plain item.
 */
public class CompassBoundItem extends Item {

    /**
     * Passes properties straight through; the class adds no overrides of its own.
     */
    public CompassBoundItem(Properties properties) {
        super(properties);
    }
}
