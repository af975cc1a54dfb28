/* Stand-in for the Paper API's CommandMap: the commands plug-ins registered; any other command is the server's own and is printed. */
package org.bukkit.command;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.defaults.BukkitCommand;

public class CommandMap {

    private final Map<String, BukkitCommand> commands = new HashMap<>();

    public void register(String fallbackPrefix, BukkitCommand command) {
        // A later command with the same name replaces the earlier one, whereas the real map keeps
        // the first and adds only the prefixed label.
        commands.put(command.getName(), command);
        commands.put(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + command.getName(), command);
    }

    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        BukkitCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            Bukkit.print("[server command] " + commandLine);
            return false;
        }
        try {
            return command.execute(sender, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException exception) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            exception.printStackTrace();
            return false;
        }
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        BukkitCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(sender, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
    }
}
