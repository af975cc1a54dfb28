/* Stand-in for the Paper API (the host server): one world, the online players, the console, commands, events and the scheduler. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    /** Every line the server showed: what players and the console were told, menus, server commands, the world's changes. */
    public static final List<String> printed = new ArrayList<>();

    private static final CommandSender console = new ConsoleCommandSender();
    private static Map<String, Player> players;
    private static CommandMap commandMap;
    private static PluginManager pluginManager;
    private static BukkitScheduler scheduler;
    private static World world;

    static {
        reset();
    }

    private Bukkit() {
    }

    /** A fresh server: no players, commands, listeners or tasks; called by the host on each start. */
    public static void reset() {
        players = new LinkedHashMap<>();
        commandMap = new CommandMap();
        pluginManager = new PluginManager();
        scheduler = new BukkitScheduler();
        world = new World();
    }

    public static void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    /** A player joins, standing in the world at a place of his own. */
    public static Player join(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 4 * players.size() + 0.5, 64, 0.5)));
    }

    public static Player getPlayerExact(String name) {
        return players.get(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return commandMap.dispatch(sender, commandLine);
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static int broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    public static CommandMap getCommandMap() {
        return commandMap;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * One world for every call here, unlike Paper, which finds worlds by name or UUID.
     */
    public static World getWorld() {
        return world;
    }
}
