package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

// Stand-in for the game's Inventory: hotbar 0-8, main 9-35, offhand 36, and the selected slot.
public class Inventory extends SimpleContainer {
    public static final int OFFHAND = 36;
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) {
        super(37);
        this.f_35978_ = player;
    }
}
