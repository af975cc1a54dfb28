/* Stand-in for RyseInventory's InventoryProvider: fills a menu when it opens, and hears of its closing. */
package io.github.rysefoxx.content;

import io.github.rysefoxx.pagination.InventoryContents;
import io.github.rysefoxx.pagination.RyseInventory;

import org.bukkit.entity.Player;

public interface InventoryProvider {

    default void init(Player player, InventoryContents contents) {
    }

    default void close(Player player, RyseInventory inventory) {
    }
}
