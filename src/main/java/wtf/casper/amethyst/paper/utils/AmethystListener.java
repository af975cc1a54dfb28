package wtf.casper.amethyst.paper.utils;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A listener that registers itself with the server for its plugin.
 */
public abstract class AmethystListener<T extends JavaPlugin> implements Listener {

    private final T plugin;

    public AmethystListener(T plugin) {
        this.plugin = plugin;
        // Registration runs in this constructor, before a subclass's fields are set.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public T getPlugin() {
        return plugin;
    }
}
