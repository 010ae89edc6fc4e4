package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Stand-in for the game's AbstractContainerMenu: slots, moveItemStackTo, and a plain click that
// honours mayPickup and mayPlace, with shift-click going to quickMoveStack.
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() { return menuType; }

    protected static void m_38869_(Container container, int size) {
        if (container.m_6643_() < size) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + size);
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /**
     * Does nothing in this stub, whereas the game compares each slot with its last state and sends
     * changes to the menu's listeners.
     */
    public void m_38946_() { }

    /** Gives the carried stack back to the player. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) player.m_150109_().m_19173_(carried);
        carried = ItemStack.f_41583_;
    }

    /** Tops up stacks of the same item in [start, end), then fills empty slots that accept it. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.m_7993_();
                boolean fits = pass == 0 ? !in.m_41619_() && ItemStack.m_150942_(in, stack) : in.m_41619_() && slot.m_5857_(stack);
                int count = fits ? Math.min(stack.m_41613_(), Math.min(slot.m_6641_(), stack.m_41741_()) - in.m_41613_()) : 0;
                if (count <= 0) continue;
                if (in.m_41619_()) {
                    slot.m_5852_(stack.m_41620_(count));
                } else {
                    in.m_41769_(count);
                    stack.m_41774_(count);
                    slot.m_6654_();
                }
                moved = true;
            }
        }
        return moved;
    }

    /** A click on a slot: takes or puts down the whole stack, or moves it with shift. */
    public void clicked(int index, boolean shift, Player player) {
        // Only whole-stack clicks are handled. Unlike the game, a carried stack never swaps with a
        // different stack in the slot, and there is no right-click splitting or dragging.
        Slot slot = f_38839_.get(index);
        ItemStack in = slot.m_7993_();
        if (shift) {
            if (slot.m_8010_(player)) m_7648_(player, index);
        } else if (carried.m_41619_()) {
            if (!in.m_41619_() && slot.m_8010_(player)) {
                carried = in;
                slot.m_5852_(ItemStack.f_41583_);
            }
        } else if (slot.m_5857_(carried)) {
            if (in.m_41619_()) {
                slot.m_5852_(carried);
                carried = ItemStack.f_41583_;
            } else if (ItemStack.m_150942_(in, carried)) {
                int count = Math.min(carried.m_41613_(), in.m_41741_() - in.m_41613_());
                in.m_41769_(count);
                carried.m_41774_(count);
                slot.m_6654_();
            }
        }
    }
}
