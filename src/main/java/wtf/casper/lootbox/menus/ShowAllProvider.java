/*
 * Overview menu of lootboxes. It fills all slots with the filler item, then places each lootbox
 * listed under settings.previewMenu.lootboxes at the slot number configured for it. A left click
 * on a claimable lootbox checks permission, free inventory space and cooldown, then announces the
 * claim, gives a copy of the box item and starts the cooldown through LootboxManager. Any other
 * click opens PreviewItemsProvider for that lootbox.
 */
package wtf.casper.lootbox.menus;

import io.github.rysefoxx.content.IntelligentItem;
import io.github.rysefoxx.content.InventoryProvider;
import io.github.rysefoxx.pagination.InventoryContents;

import org.bukkit.entity.Player;

import wtf.casper.amethyst.paper.utils.ItemConfigUtils;
import wtf.casper.amethyst.paper.utils.MenuUtil;
import wtf.casper.amethyst.paper.utils.PlaceholderReplacer;
import wtf.casper.amethyst.paper.utils.StringUtilsPaper;
import wtf.casper.lootbox.LootboxPlugin;
import wtf.casper.lootbox.objects.LootboxObject;

public class ShowAllProvider implements InventoryProvider {

    private final LootboxPlugin plugin;

    public ShowAllProvider(LootboxPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void init(Player player, InventoryContents contents) {
        contents.fill(IntelligentItem.empty(ItemConfigUtils.getItem(plugin.getYamlConfig().getSection("settings.filler-item"))));

        // Each key is a lootbox id and its value is the slot index where that lootbox is shown.
        for (Object key : plugin.getYamlConfig().getSection("settings.previewMenu.lootboxes").getKeys()) {

            LootboxObject lootbox = plugin.getLootboxManager().findLootbox((String) key);

            contents.updateOrSet(plugin.getYamlConfig().getInt("settings.previewMenu.lootboxes." + key), IntelligentItem.of(lootbox.getBoxItemPreview(), event -> {
                if (event.isLeftClick() && lootbox.isClaimable()) {
                    if (!player.hasPermission(lootbox.getPermission())) {
                        StringUtilsPaper.sendMessage(plugin.getYamlConfig(), player, "messages.no-permission", null);
                        player.closeInventory();
                        return;
                    }

                    // firstEmpty returns -1 when no storage slot is free; the check ensures the
                    // box item given below has room.
                    if (player.getInventory().firstEmpty() == -1) {
                        StringUtilsPaper.sendMessage(plugin.getYamlConfig(), player, "messages.inventory-full", null);
                        player.closeInventory();
                        return;
                    }

                    if (!plugin.getLootboxManager().canUseLootbox(lootbox.getId(), player.getUniqueId())) {
                        // The time placeholder is the difference between now and the stored expiry
                        // from getLastUse.
                        StringUtilsPaper.sendMessage(plugin.getYamlConfig(), player, "messages.in-cooldown", new PlaceholderReplacer().add("time", StringUtilsPaper.findDifferenceDays(System.currentTimeMillis(), plugin.getLootboxManager().getLastUse(lootbox.getId(), player.getUniqueId()))));
                        player.closeInventory();
                        return;
                    }

                    // The message route comes from the lootbox's claim-message section. It is
                    // broadcast to everyone or sent only to the claimer, depending on
                    // broadcast-claim.
                    if (lootbox.isBroadcastClaimGlobally()) {
                        StringUtilsPaper.broadcast(lootbox.getPlugin().getYamlConfig(), lootbox.getClaimMessage().getRouteAsString(), new PlaceholderReplacer().add("player_name", player.getName()));
                    } else {
                        StringUtilsPaper.sendMessage(lootbox.getPlugin().getYamlConfig(), player, lootbox.getClaimMessage().getRouteAsString(),
                                new PlaceholderReplacer().add("player_name", player.getName()));
                    }

                    // A clone is given, so the player's stack is separate from the lootbox's
                    // template item.
                    player.getInventory().addItem(lootbox.getBoxItem().clone());
                    // Setting the cooldown after the item is given makes canUseLootbox refuse the
                    // next claim until the expiry passes.
                    plugin.getLootboxManager().addCooldown(player.getUniqueId(), lootbox.getId());
                    return;
                }

                // Any other click, or a left click on a non-claimable lootbox, opens the reward
                // preview sized as preview rows times 9.
                MenuUtil.getInventory(plugin, new PreviewItemsProvider(plugin, lootbox), lootbox.getPreviewRows() * 9, lootbox.getPreviewTitle()).open(player);

            }));
        }
    }
}
