/* Stand-in for the Paper API's BukkitCommand: a command a plug-in adds to the server. */
package org.bukkit.command.defaults;

import java.util.List;

import org.bukkit.command.CommandSender;

public abstract class BukkitCommand {

    private final String name;

    protected BukkitCommand(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /**
     * Empty here; Bukkit offers matching online player names.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return List.of();
    }

    public String getName() {
        return name;
    }
}
