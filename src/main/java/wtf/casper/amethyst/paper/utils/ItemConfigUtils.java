/*
 * Turns a YAML section into an ItemStack. The material name is upper-cased so that lower-case
 * config values still resolve, and a display name and lore are applied only when those keys exist.
 */
package wtf.casper.amethyst.paper.utils;

import dev.dejvokep.boostedyaml.block.implementation.Section;

import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemConfigUtils {

    private ItemConfigUtils() {
    }

    /**
     * Builds an item from a section's {@code material}, {@code amount} (1 if absent), {@code name} and {@code lore}, with '&' colour codes.
     */
    public static ItemStack getItem(Section section) {
        // For example, "gold_ingot" becomes GOLD_INGOT; Material.valueOf throws
        // IllegalArgumentException for a name it does not know.
        ItemStack item = new ItemStack(Material.valueOf(section.getString("material").toUpperCase(Locale.ROOT)), section.getInt("amount", 1));
        ItemMeta meta = item.getItemMeta();
        if (section.contains("name")) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', section.getString("name")));
        }
        if (section.contains("lore")) {
            meta.setLore(section.getStringList("lore").stream().map(line -> ChatColor.translateAlternateColorCodes('&', line)).toList());
        }
        // getItemMeta returns a copy, so the edited meta has to be set back for the name and lore
        // to take effect.
        item.setItemMeta(meta);
        return item;
    }
}
