/*
 * Shows every possible reward of one lootbox as previews with no click action, between filler rows
 * at the top and bottom. When closed, it sends the player back to the overview of all lootboxes.
 * God rewards are added before regular rewards, each into the next free slot, so they appear
 * first.
 */
package wtf.casper.lootbox.menus;

import io.github.rysefoxx.content.IntelligentItem;
import io.github.rysefoxx.content.InventoryProvider;
import io.github.rysefoxx.pagination.InventoryContents;
import io.github.rysefoxx.pagination.RyseInventory;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import wtf.casper.amethyst.paper.utils.ItemConfigUtils;
import wtf.casper.amethyst.paper.utils.MenuUtil;
import wtf.casper.lootbox.LootboxPlugin;
import wtf.casper.lootbox.objects.LootboxObject;
import wtf.casper.lootbox.objects.LootboxReward;

public class PreviewItemsProvider implements InventoryProvider {

    private final LootboxPlugin plugin;
    private final LootboxObject lootboxObject;

    public PreviewItemsProvider(LootboxPlugin plugin, LootboxObject lootboxObject) {
        this.plugin = plugin;
        this.lootboxObject = lootboxObject;
    }

    @Override
    public void init(Player player, InventoryContents contents) {
        contents.fillRow(0, IntelligentItem.empty(ItemConfigUtils.getItem(plugin.getYamlConfig().getSection("settings.filler-item"))));
        // The last row index is derived from the slot count; a 6-row menu has 54 slots, so 54 / 9
        // - 1 = 5.
        contents.fillRow(contents.slots().size() / 9 - 1, IntelligentItem.empty(ItemConfigUtils.getItem(plugin.getYamlConfig().getSection("settings.filler-item"))));

        // Rows 0 and the last row are already filled, so added previews land in the rows between
        // them.
        for (LootboxReward reward : lootboxObject.getAllGodRewards()) {
            contents.add(IntelligentItem.empty(reward.getPreview()));
        }
        for (LootboxReward reward : lootboxObject.getAllRewards()) {
            contents.add(IntelligentItem.empty(reward.getPreview()));
        }
    }

    @Override
    public void close(Player player, RyseInventory inventory) {
        // Reopen the overview menu on the next tick
        new BukkitRunnable() {
            @Override
            public void run() {
                MenuUtil.getInventory(plugin, new ShowAllProvider(plugin), plugin.getYamlConfig().getInt("settings.previewMenu.rows") * 9, plugin.getYamlConfig().getString("settings.previewMenu.title")).open(player);
            }
        }.runTask(plugin);
    }
}
