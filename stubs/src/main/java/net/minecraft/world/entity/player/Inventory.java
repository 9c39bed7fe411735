// Stand-in for Minecraft's player inventory: 36 slots, hotbar 0-8 and a selected slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    private int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < 9;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (!isHotbarSlot(slot)) {
            throw new IllegalArgumentException("Not a hotbar slot: " + slot);
        }
        selected = slot;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public ItemStack getSelectedItem() {
        return items[selected];
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int slot = 0; slot < items.length; slot++) {
            if (!items[slot].isEmpty() && items[slot].getItem() == stack.getItem()) {
                return slot;
            }
        }
        return -1;
    }

    public void pickSlot(int slot) {
        ItemStack held = items[selected];
        items[selected] = items[slot];
        items[slot] = held;
    }

    public void addAndPickItem(ItemStack stack) {
        int slot = findSlotMatchingItem(stack);
        if (isHotbarSlot(slot)) {
            selected = slot;
            return;
        }
        // A match outside the hotbar is not swapped in, and the displaced hotbar stack is
        // overwritten, where Minecraft picks the matching slot or moves the old stack to a free
        // slot.
        int target = selected;
        for (int hotbar = 8; hotbar >= 0; hotbar--) {
            target = items[hotbar].isEmpty() ? hotbar : target;
        }
        selected = target;
        items[target] = stack;
    }

    // Puts the stack into the first empty slot; false when none is free.
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].isEmpty()) {
                items[slot] = stack;
                return true;
            }
        }
        return false;
    }

    public void setChanged() {
        // The host's client and server share this inventory, so there is nothing to sync.
    }
}
