/* Stand-in for the Paper API's Player: an offline-mode player, his permissions, inventory and the menu he has open. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements CommandSender {

    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private Consumer<InventoryClickEvent> menuClick;
    private Runnable menuClose;

    public Player(String name, Location location) {
        super(name, location);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.print("[" + getName() + "] " + message);
    }

    public boolean hasPermission(String permission) {
        // An op has every permission here; on a real server an op lacks permissions whose default
        // is false.
        return op || permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Shows a menu, closing the one open; the menu library handles its clicks and its closing. */
    public void openMenu(Consumer<InventoryClickEvent> click, Runnable close) {
        closeInventory();
        menuClick = click;
        menuClose = close;
    }

    public boolean hasMenuOpen() {
        return menuClose != null;
    }

    public void click(int slot, boolean leftClick) {
        if (menuClick != null) {
            menuClick.accept(new InventoryClickEvent(slot, leftClick));
        }
    }

    public void closeInventory() {
        Runnable close = menuClose;
        menuClick = null;
        menuClose = null;
        if (close != null) {
            close.run();
        }
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public UUID getUniqueId() {
        return uuid;
    }
}
