/* Stand-in for the Paper API's InventoryClickEvent: a click on a slot of the open menu. */
package org.bukkit.event.inventory;

import org.bukkit.event.Event;

public class InventoryClickEvent extends Event {

    private final int slot;
    private final boolean leftClick;

    public InventoryClickEvent(int slot, boolean leftClick) {
        this.slot = slot;
        this.leftClick = leftClick;
    }

    public int getSlot() {
        return slot;
    }

    public boolean isLeftClick() {
        return leftClick;
    }
}
