package wtf.casper.amethyst.paper.utils;

import dev.dejvokep.boostedyaml.block.implementation.Section;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.Nullable;

public final class StringUtilsPaper {

    private StringUtilsPaper() {
    }

    /**
     * Sends the message at the path (a text, a list of lines, or a section whose entries are lines) to the sender.
     */
    public static void sendMessage(Section config, CommandSender sender, String path, @Nullable PlaceholderReplacer replacer) {
        getLines(config, path, replacer).forEach(sender::sendMessage);
    }

    /**
     * Sends the message at the path to every player and the console.
     */
    public static void broadcast(Section config, String path, @Nullable PlaceholderReplacer replacer) {
        getLines(config, path, replacer).forEach(Bukkit::broadcastMessage);
    }

    private static List<String> getLines(Section config, String path, @Nullable PlaceholderReplacer replacer) {
        List<?> lines;
        if (config.isSection(path)) {
            // For a section, the lines are the values of its direct entries in the section's
            // order, and the keys are dropped.
            lines = List.copyOf(config.getSection(path).getStringRouteMappedValues(false).values());
        } else if (config.isList(path)) {
            lines = config.getList(path);
        } else {
            // A missing path gives no lines, so nothing is sent.
            lines = config.contains(path) ? List.of(config.getString(path)) : List.of();
        }
        return lines.stream()
                .map(line -> ChatColor.translateAlternateColorCodes('&', String.valueOf(line)))
                .map(line -> replacer == null ? line : replacer.replace(line))
                .toList();
    }

    /**
     * @return The constant's name in words, such as "Gold Ingot" for GOLD_INGOT.
     */
    public static String formatEnum(Enum<?> value) {
        // Each word keeps its first character and lowercases the rest. An empty word, from a
        // leading, trailing or doubled underscore, makes charAt throw.
        return Arrays.stream(value.name().split("_"))
                .map(word -> word.charAt(0) + word.substring(1).toLowerCase(Locale.ROOT))
                .collect(Collectors.joining(" "));
    }

    /**
     * @return The entries that start with what was typed, ignoring case.
     */
    public static List<String> partialCompletion(List<String> entries, String typed) {
        // An empty typed text matches every entry.
        return entries.stream().filter(entry -> entry.toLowerCase(Locale.ROOT).startsWith(typed.toLowerCase(Locale.ROOT))).toList();
    }

    /**
     * @return The time from one moment to another, in milliseconds, written as "1d 2h 3m 4s".
     */
    public static String findDifferenceDays(long from, long to) {
        // A negative span counts as zero, and milliseconds below a whole second are dropped.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.max(0, to - from));
        // 90061 seconds gives 1d 1h 1m 1s. Days are not capped, while hours, minutes and seconds
        // wrap at 24, 60 and 60.
        return (seconds / 86400) + "d " + (seconds / 3600 % 24) + "h " + (seconds / 60 % 60) + "m " + (seconds % 60) + "s";
    }
}
