/*
 * Drives the lootbox opening menu. Every slot shows the filler item, and each click draws the next
 * reward, runs its commands and shows its preview in that slot, up to the lootbox's number of
 * picks. amountClicked is shared between the click handler and close, so closing early still runs
 * the commands of the remaining picks without showing them.
 */
package wtf.casper.lootbox.menus;

import io.github.rysefoxx.content.IntelligentItem;
import io.github.rysefoxx.content.InventoryProvider;
import io.github.rysefoxx.pagination.InventoryContents;
import io.github.rysefoxx.pagination.RyseInventory;

import org.bukkit.entity.Player;

import wtf.casper.amethyst.paper.utils.ItemConfigUtils;
import wtf.casper.lootbox.objects.LootboxObject;
import wtf.casper.lootbox.objects.LootboxReward;

public class OpeningProvider implements InventoryProvider {

    private final LootboxObject lootbox;
    /**
     * Counts rewards handed out so far; the click handler and close both compare it with the
     * number of picks.
     */
    private int amountClicked = 0;

    public OpeningProvider(LootboxObject lootbox) {
        this.lootbox = lootbox;
    }

    @Override
    public void init(Player player, InventoryContents contents) {
        contents.fill(IntelligentItem.of(ItemConfigUtils.getItem(lootbox.getPlugin().getYamlConfig().getSection("settings.filler-item")), event -> {
            if (amountClicked >= lootbox.getNumberOfPicks()) {
                return;
            }

            LootboxReward reward = lootbox.getRewards().next();
            amountClicked++;

            reward.runCommands(player);

            // The slot becomes an item with no click action, so the same slot cannot be clicked
            // again for another reward.
            contents.updateOrSet(event.getSlot(), IntelligentItem.empty(reward.getPreview()));
        }));
    }

    @Override
    public void close(Player player, RyseInventory inventory) {
        // If every pick was already claimed by clicking, nothing more is given. For example, with
        // 3 picks and 1 clicked, close gives 2 more.
        if (amountClicked >= lootbox.getNumberOfPicks()) {
            return;
        }

        // Hand out the picks the player did not click before closing
        while (amountClicked < lootbox.getNumberOfPicks()) {
            LootboxReward reward = lootbox.getRewards().next();
            amountClicked++;
            reward.runCommands(player);
        }
    }
}
