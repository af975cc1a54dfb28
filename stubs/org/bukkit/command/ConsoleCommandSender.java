/* Stand-in for the Paper API's ConsoleCommandSender: the server console. */
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) {
        Bukkit.print("[console] " + message);
    }
}
