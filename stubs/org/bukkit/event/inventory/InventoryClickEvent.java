/* Stand-in for the Paper API's InventoryClickEvent: a click on a slot of the open menu. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event {

    private final HumanEntity whoClicked;
    private final int slot;
    private final boolean leftClick;

    public InventoryClickEvent(HumanEntity whoClicked, int slot, boolean leftClick) {
        this.whoClicked = whoClicked;
        this.slot = slot;
        this.leftClick = leftClick;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getSlot() {
        return slot;
    }

    public boolean isLeftClick() {
        return leftClick;
    }
}
