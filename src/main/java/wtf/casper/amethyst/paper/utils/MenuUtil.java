package wtf.casper.amethyst.paper.utils;

import io.github.rysefoxx.content.InventoryProvider;
import io.github.rysefoxx.pagination.RyseInventory;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class MenuUtil {

    private MenuUtil() {
    }

    /**
     * A menu of the given size and title ('&' colour codes), filled by the provider.
     */
    public static RyseInventory getInventory(JavaPlugin plugin, InventoryProvider provider, int size, String title) {
        // Only the title is translated. The size goes to the builder as given.
        return RyseInventory.builder().provider(provider).size(size).title(ChatColor.translateAlternateColorCodes('&', title)).build(plugin);
    }
}
