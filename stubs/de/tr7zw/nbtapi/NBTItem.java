/* Stand-in for NBT-API's NBTItem: string tags on a copy of an item. */
package de.tr7zw.nbtapi;

import org.bukkit.inventory.ItemStack;

public class NBTItem {

    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item.clone();
    }

    public void setString(String key, String value) {
        item.getTags().put(key, value);
    }

    public String getString(String key) {
        return item.getTags().getOrDefault(key, "");
    }

    public boolean hasKey(String key) {
        return item.getTags().containsKey(key);
    }

    public ItemStack getItem() {
        return item.clone();
    }
}
