/*
 * Stops lootbox items from being placed as blocks, and opens a lootbox when a player interacts
 * while holding one. Both handlers recognise a lootbox by the "LOOTBOXES.id" NBT key on the held
 * item. The interact handler can also match by lore when settings.old-item-support is on. It then
 * applies a short per-player cooldown from the plugin's shared map before calling the lootbox's
 * open method.
 */
package wtf.casper.lootbox.listener;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import wtf.casper.amethyst.paper.utils.AmethystListener;
import wtf.casper.lootbox.LootboxPlugin;
import wtf.casper.lootbox.objects.LootboxObject;

public class PlayerListener extends AmethystListener<LootboxPlugin> {
    public PlayerListener(LootboxPlugin plugin) {
        super(plugin);
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // Air stacks are skipped before any NBT is read from them.
        if (event.getItemInHand().getType() == Material.AIR) {
            return;
        }

        NBTItem nbtItem = new NBTItem(event.getItemInHand());
        if (!nbtItem.hasKey("LOOTBOXES.id")) {
            return;
        }

        // Cancelling keeps a lootbox item from becoming a block; placing any other item is left
        // alone.
        event.setCancelled(true);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {

        Player player = event.getPlayer();
        if (player.getInventory().getItemInMainHand().getType() == Material.AIR) {
            return;
        }

        NBTItem nbtItem = new NBTItem(player.getInventory().getItemInMainHand());
        // When the held item's id matches no configured lootbox, lootboxObject stays null and the
        // lore fallback below may apply.
        LootboxObject lootboxObject = getPlugin().getLootboxManager().findLootbox(nbtItem.getString("LOOTBOXES.id"));

        // Fallback for items that no id matches: the first lootbox whose box item lore equals the
        // held item's lore is used.
        if (getPlugin().getYamlConfig().getBoolean("settings.old-item-support") && lootboxObject == null) {
            // Without item meta or lore there is nothing to compare, so the interaction is left
            // alone.
            if (!player.getInventory().getItemInMainHand().hasItemMeta() || !player.getInventory().getItemInMainHand().getItemMeta().hasLore()) {
                return;
            }

            lootboxObject = getPlugin().getLootboxManager().getLootboxes().stream().filter(
                    lootbox -> player.getInventory().getItemInMainHand().getItemMeta().getLore().equals(lootbox.getBoxItem().getItemMeta().getLore())
            ).findFirst().orElse(null);
        }

        if (lootboxObject == null) {
            return;
        }

        // The event is cancelled before the cooldown check, so a click during the cooldown still
        // does not do its normal action.
        event.setCancelled(true);

        // The map holds an absolute expiry in milliseconds. For example, an open at t=1000 stores
        // 1400: a click at 1300 is ignored, and a click at 1400 goes through because 1400 > 1400
        // is false.
        if (getPlugin().getCooldowns().containsKey(player.getUniqueId())) {
            if (getPlugin().getCooldowns().get(player.getUniqueId()) > System.currentTimeMillis()) {
                return;
            }
        }

        getPlugin().getCooldowns().put(player.getUniqueId(), System.currentTimeMillis() + 400);

        // Bukkit gives a null clicked block when the player interacts with air.
        lootboxObject.open(player, event.getClickedBlock());
    }
}
