/*
 * Registers the soul chest menu type under the linkedsoul mod id. On the client, the factory reads
 * the resonance level written by openSoulChest and builds a six-row menu over a new 54-slot
 * container.
 */
package com.quarotro.linkedsouls.core;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "linkedsoul");

    public static final RegistryObject<MenuType<SoulChestMenu>> SOUL_CHEST_MENU = MENUS.register("soul_chest_menu",
            () -> IForgeMenuType.create((windowId, inv, data) -> {
                // This must read the single int that openSoulChest writes to the buffer.
                int resonanceLevel = data.readInt();

                return new SoulChestMenu(null, windowId, inv, new SimpleContainer(54), 6, resonanceLevel);
            }));
}
