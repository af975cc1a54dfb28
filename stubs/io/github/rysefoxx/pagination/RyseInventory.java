/* Stand-in for RyseInventory's RyseInventory: a menu with a title and size, filled by its provider each time it opens. */
package io.github.rysefoxx.pagination;

import io.github.rysefoxx.content.IntelligentItem;
import io.github.rysefoxx.content.InventoryProvider;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class RyseInventory {

    private final InventoryProvider provider;
    private final int size;
    private final String title;

    private RyseInventory(InventoryProvider provider, int size, String title) {
        this.provider = provider;
        this.size = size;
        this.title = title;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void open(Player player) {
        InventoryContents contents = new InventoryContents(size);
        provider.init(player, contents);
        player.openMenu(event -> {
            IntelligentItem item = contents.get(event.getSlot());
            if (item != null) {
                item.click().accept(event);
            }
        }, () -> provider.close(player, this));
        contents.show(player.getName(), title);
    }

    public static class Builder {

        private InventoryProvider provider;
        private int size;
        private String title;

        public Builder provider(InventoryProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public RyseInventory build(JavaPlugin plugin) {
            // The plug-in argument is ignored, unlike the real builder, which keeps it.
            return new RyseInventory(provider, size, title);
        }
    }
}
