package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

// Stand-in for the game's SimpleContainer: addItem tops up stacks of the same item first, then
// fills empty slots, and returns what did not fit.
public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { return items[slot]; }
    /**
     * Stores the stack as given; the game's SimpleContainer caps its count at the container's
     * stack limit and marks itself changed.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < items.length && !rest.m_41619_(); i++) {
            if (!items[i].m_41619_() && ItemStack.m_150942_(items[i], rest)) {
                int moved = Math.min(rest.m_41613_(), Math.min(m_6893_(), items[i].m_41741_()) - items[i].m_41613_());
                if (moved > 0) {
                    items[i].m_41769_(moved);
                    rest.m_41774_(moved);
                }
            }
        }
        for (int i = 0; i < items.length && !rest.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                items[i] = rest;
                rest = ItemStack.f_41583_;
            }
        }
        m_6596_();
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }
}
