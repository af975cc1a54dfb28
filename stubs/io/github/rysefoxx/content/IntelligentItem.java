/* Stand-in for RyseInventory's IntelligentItem: an item in a menu, and what a click on it does. */
package io.github.rysefoxx.content;

import java.util.function.Consumer;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public record IntelligentItem(ItemStack item, Consumer<InventoryClickEvent> click) {

    public static IntelligentItem of(ItemStack item, Consumer<InventoryClickEvent> click) {
        return new IntelligentItem(item, click);
    }

    public static IntelligentItem empty(ItemStack item) {
        return new IntelligentItem(item, event -> {
        });
    }
}
