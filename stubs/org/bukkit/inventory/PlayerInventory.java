/* Stand-in for the Paper API's PlayerInventory: 36 slots, the first of them held in the main hand. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

    /**
     * Only 36 storage slots here; Paper's player inventory also holds armor and off-hand slots.
     */
    private final ItemStack[] contents = new ItemStack[36];

    public ItemStack getItemInMainHand() {
        // The main hand is fixed to slot 0 here; Paper uses the selected hotbar slot, 0 to 8.
        return contents[0] == null ? new ItemStack(Material.AIR) : contents[0];
    }

    public void setItemInMainHand(ItemStack item) {
        contents[0] = item;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    public int firstEmpty() {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    /** Adds the items to the stacks like them, then to empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            ItemStack item = items[index].clone();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < contents.length && item.getAmount() > 0; slot++) {
                    if (pass == 1 && contents[slot] == null) {
                        contents[slot] = item.clone();
                        contents[slot].setAmount(0);
                    }
                    if (contents[slot] != null && contents[slot].isSimilar(item)) {
                        int moved = Math.min(item.getAmount(), item.getMaxStackSize() - contents[slot].getAmount());
                        contents[slot].setAmount(contents[slot].getAmount() + moved);
                        item.setAmount(item.getAmount() - moved);
                    }
                }
            }
            if (item.getAmount() > 0) {
                leftOver.put(index, item);
            }
        }
        return leftOver;
    }
}
