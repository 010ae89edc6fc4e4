/*
 * Builds a container menu over a shared soul inventory, laid out as rows of nine slots above the
 * player's three inventory rows and hotbar. The resonance level fixes how many leading soul slots
 * can be used. The other soul slots remain in the menu but report themselves inactive and refuse
 * both pickup and placement. The transfer override moves stacks only between the player section
 * and the usable soul range. The soul container is notified when the menu is built and when it
 * closes, and its check decides whether the menu remains valid.
 */
package com.quarotro.linkedsouls.core;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SoulChestMenu extends AbstractContainerMenu {

    public int getResonanceLevel() {
        return this.resonanceLevel;
    }

    private final Container soulContainer;
    private final int containerRows;
    private final int resonanceLevel;
    /**
     * Holds the number of leading soul slots that accept interaction, fixed once in the
     * constructor.
     */
    private final int activeSlots;

    public SoulChestMenu(MenuType<?> type, int id, Inventory playerInv, Container soulInv, int rows, int resonanceLevel) {
        super(type, id);
        this.soulContainer = soulInv;
        this.containerRows = rows;
        this.resonanceLevel = resonanceLevel;

        this.m_38869_(soulInv, rows * 9);
        soulInv.m_5856_(playerInv.f_35978_);

        int slots;
        // Levels map to usable slots as 1→3, 2→9, 3→18, 4→27 and 5→54, and any other value falls
        // back to 3; when rows*9 is below the mapped count, the transfer code clamps the count to
        // the chest size.
        switch (resonanceLevel) {
            case 1: slots = 3; break;
            case 2: slots = 9; break;
            case 3: slots = 18; break;
            case 4: slots = 27; break;
            case 5: slots = 54; break;
            default: slots = 3; break;
        }
        this.activeSlots = slots;

        int i = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < 9; x++) {
                // The index is copied to a final local for the anonymous slot to capture; each
                // slot then compares its own index with activeSlots.
                final int currentIdx = i;
                this.m_38897_(new Slot(soulInv, i, 8 + x * 18, 18 + y * 18) {
                    @Override public boolean m_6659_() { return currentIdx < activeSlots; }
                    @Override public boolean m_8010_(Player p) { return currentIdx < activeSlots; }
                    @Override public boolean m_5857_(ItemStack s) { return currentIdx < activeSlots; }
                });
                i++;
            }
        }

        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                // Player inventory indices 9-35 fill the three main rows, and the hotbar (0-8) is
                // added after them, so player menu indices begin at rows*9.
                this.m_38897_(new Slot(playerInv, x + y * 9 + 9, 9 + x * 18, 140 + y * 18));
            }
        }
        for (int x = 0; x < 9; x++) {
            this.m_38897_(new Slot(playerInv, x, 9 + x * 18, 198));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot != null && slot.m_6657_()) {
            ItemStack itemstack1 = slot.m_7993_();
            itemstack = itemstack1.m_41777_();

            // Menu indices below rows*9 are soul slots, and every index from there to the end of
            // the list belongs to the player.
            int chestSize = this.containerRows * 9;

            if (index < chestSize) {
                // A stack in an inactive soul slot is never moved; returning empty leaves it in
                // place.
                if (index < this.activeSlots) {
                    // The target is the whole player section, filled from its end: with 3 rows,
                    // chestSize is 27 and the range is 27 to 63.
                    if (!this.m_38903_(itemstack1, chestSize, this.f_38839_.size(), true)) return ItemStack.f_41583_;
                } else {
                    return ItemStack.f_41583_;
                }
            } else {
                // Player items go only into soul slots from 0 up to activeSlots, clamped to
                // chestSize; at level 1 that means slots 0-2.
                if (!this.m_38903_(itemstack1, 0, Math.min(this.activeSlots, chestSize), false)) return ItemStack.f_41583_;
            }

            // The source slot is cleared if the move emptied it and marked changed otherwise; the
            // copy taken earlier is returned.
            if (itemstack1.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return itemstack;
    }

    @Override
    public boolean m_6875_(Player player) { return this.soulContainer.m_6542_(player); }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.soulContainer.m_5785_(player);
    }
}
