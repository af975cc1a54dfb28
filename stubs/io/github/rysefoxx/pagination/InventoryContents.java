/* Stand-in for RyseInventory's InventoryContents: the slots of one opened menu; a change after it opened is printed. */
package io.github.rysefoxx.pagination;

import io.github.rysefoxx.content.IntelligentItem;

import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;

public class InventoryContents {

    private final IntelligentItem[] items;
    private String shownAs;

    InventoryContents(int size) {
        this.items = new IntelligentItem[size];
    }

    public void fill(IntelligentItem item) {
        java.util.Arrays.fill(items, item);
    }

    public void fillRow(int row, IntelligentItem item) {
        java.util.Arrays.fill(items, row * 9, row * 9 + 9, item);
    }

    public List<Integer> slots() {
        return IntStream.range(0, items.length).boxed().toList();
    }

    /** Puts the item in the first free slot. */
    public void add(IntelligentItem item) {
        IntStream.range(0, items.length).filter(slot -> items[slot] == null).findFirst().ifPresent(slot -> items[slot] = item);
    }

    public void updateOrSet(int slot, IntelligentItem item) {
        items[slot] = item;
        if (shownAs != null) {
            Bukkit.print(shownAs + " slot " + slot + ": " + item.item());
        }
    }

    public IntelligentItem get(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : null;
    }

    /** Prints the menu as it opens for the player, then each change. */
    void show(String viewer, String title) {
        shownAs = "[menu " + viewer + "]";
        Bukkit.print(shownAs + " " + title);
        for (int slot = 0; slot < items.length; slot++) {
            Bukkit.print("  " + slot + ": " + (items[slot] == null ? "-" : items[slot].item()));
        }
    }
}
