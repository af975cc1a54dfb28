/* Stand-in for the Paper API's CommandSender: who runs a command and is told things. */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
