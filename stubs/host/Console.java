/*
 * Stand-in for the Paper server's console (the host): loads the plug-in that plugin.yml names, with its data folder
 * plugins/<name> under the working folder, enables it, runs the scheduler at 20 ticks a second and reads lines from
 * standard input: console commands, or the host actions below. Everything the server shows is printed.
 */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Console {

    private static JavaPlugin plugin;

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
        run(mainThread, () -> start(new File(".")));
        mainThread.scheduleAtFixedRate(() -> Bukkit.getScheduler().tick(), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String command = line;
            run(mainThread, () -> handle(command));
        }
        run(mainThread, Console::stop);
        mainThread.shutdownNow();
        System.exit(0);
    }

    private static void run(ExecutorService mainThread, Runnable task) throws Exception {
        mainThread.submit(() -> {
            try {
                task.run();
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            }
        }).get();
    }

    /** Starts a fresh server in the folder and enables the plug-in that plugin.yml names. */
    public static JavaPlugin start(File serverFolder) {
        Bukkit.reset();
        try (InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            // Only top-level "key: value" lines are read, not full YAML as a real server parses
            // plugin.yml.
            Map<String, String> description = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .filter(line -> line.matches("\\w+: .*"))
                    .collect(Collectors.toMap(line -> line.split(": ")[0], line -> line.split(": ", 2)[1]));
            plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
            plugin.init(description.get("name"), new File(serverFolder, "plugins/" + description.get("name")));
        } catch (IOException | ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not load the plug-in", exception);
        }
        plugin.getLogger().info("Enabling " + plugin.getName());
        plugin.onEnable();
        return plugin;
    }

    public static void stop() {
        plugin.getLogger().info("Disabling " + plugin.getName());
        plugin.onDisable();
    }

    /** One line typed at the console: a host action, or else a console command. */
    public static void handle(String line) {
        String[] words = line.split(" ", 3);
        Player player = words.length > 1 ? Bukkit.getPlayerExact(words[1]) : null;
        if (words.length > 1 && player == null && words[0].matches("op|perm|chat|tab|use|place|click|close|inv")) {
            Bukkit.print("No player named " + words[1]);
            return;
        }
        if (words[0].matches("use|place") && player.hasMenuOpen()) {
            Bukkit.print(player.getName() + " has a menu open: close it first");
            return;
        }
        switch (words[0]) {
            case "join" -> Bukkit.print(Bukkit.join(words[1]).getName() + " joined the game");
            case "op" -> player.setOp(true);
            case "perm" -> player.addPermission(words[2]);
            case "chat" -> Bukkit.dispatchCommand(player, words[2]);
            case "tab" -> Bukkit.print(Bukkit.getCommandMap().tabComplete(player, words[2]).toString());
            // The clicked block is one down and three along z from the player's feet, or none with
            // "air"; a real click hits the block the player looks at.
            case "use" -> Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player,
                    words.length > 2 && words[2].equals("air") ? null : new Block(player.getLocation().add(0, -1, 3))));
            case "place" -> place(player);
            case "click" -> player.click(Integer.parseInt(words[2].split(" ")[0]), !words[2].endsWith("right"));
            case "close" -> player.closeInventory();
            case "inv" -> {
                // Lists only the 36 storage slots; a real player inventory also holds armour and
                // the off-hand.
                for (int slot = 0; slot < 36; slot++) {
                    if (player.getInventory().getItem(slot) != null) {
                        Bukkit.print("  " + slot + ": " + player.getInventory().getItem(slot));
                    }
                }
            }
            default -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
        }
    }

    private static void place(Player player) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        BlockPlaceEvent event = new BlockPlaceEvent(hand);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || hand.getType().isAir()) {
            Bukkit.print("[world] " + player.getName() + " could not place " + hand);
            return;
        }
        Bukkit.print("[world] " + player.getName() + " placed " + hand.getType());
        hand.setAmount(hand.getAmount() - 1);
        player.getInventory().setItemInMainHand(hand.getAmount() > 0 ? hand : null);
    }
}
