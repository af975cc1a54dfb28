package wtf.casper.amethyst.paper.utils;

import org.bukkit.Bukkit;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class CommandUtil {

    private CommandUtil() {
    }

    /**
     * Adds the command to the server's command map, under the plugin's name as its fallback prefix.
     */
    public static void registerCommand(JavaPlugin plugin, BukkitCommand command) {
        // The prefix lets the command still be reached as prefix:label when another command takes
        // its label.
        Bukkit.getCommandMap().register(plugin.getName(), command);
    }
}
