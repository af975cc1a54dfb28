/*
 * Builds the lootboxes defined under the "lootboxes" config section and keeps per-player cooldown
 * records loaded from the database. It answers lookups by id or by an item's NBT id. Each
 * LootboxCooldowns entry maps a lootbox id to an absolute expiry time in milliseconds. addCooldown
 * writes these times, while canUseLootbox and getLastUse read them. On the first load with
 * debug.check-cooldowns enabled, stored expiries that lie too far in the future are removed.
 */
package wtf.casper.lootbox.manager;

import de.tr7zw.nbtapi.NBTItem;

import dev.dejvokep.boostedyaml.block.implementation.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

import wtf.casper.amethyst.paper.utils.ItemConfigUtils;
import wtf.casper.lootbox.LootboxPlugin;
import wtf.casper.lootbox.objects.LootboxCooldowns;
import wtf.casper.lootbox.objects.LootboxObject;

public class LootboxManager {

    /**
     * Filled once in the constructor in config key order; getLootboxes hands out this live list.
     */
    private final List<LootboxObject> lootboxes = new ArrayList<>();
    /**
     * addCooldown adds an entry only when none exists for the UUID; getCooldowns hands out this
     * live list.
     */
    private final List<LootboxCooldowns> cooldowns = new ArrayList<>();

    public LootboxManager(LootboxPlugin plugin) {
        // Each key under "lootboxes" becomes a lootbox id; its section supplies the fields and is
        // also passed on whole.
        for (Object key : plugin.getYamlConfig().getSection("lootboxes").getKeys()) {
            Section section = plugin.getYamlConfig().getSection("lootboxes." + key);
            LootboxObject lootboxObject = new LootboxObject(
                    plugin,
                    (String) key,
                    section.getString("permission"),
                    section.getInt("number-of-picks"),
                    section.getBoolean("is-claimable"),
                    section.getString("preview-menu.title"),
                    section.getInt("preview-menu.rows"),
                    section.getString("menu.title"),
                    section.getInt("menu.rows"),
                    section.getInt("cooldown"),
                    section.getBoolean("broadcast-claim"),
                    ItemConfigUtils.getItem(section.getSection("lootbox-receive-item")),
                    section.getSection("claim-message"),
                    ItemConfigUtils.getItem(section.getSection("lootbox-show-item")),
                    section
            );
            lootboxes.add(lootboxObject);
        }
        plugin.getLogger().info("Loaded lootboxes: " + lootboxes.stream().map(LootboxObject::getId).toList());

        // Cooldowns are loaded after the lootboxes because the check below looks each lootbox up
        // by key.
        this.cooldowns.addAll(plugin.getDatabase().getAllObjects());

        // An expiry later than now plus the lootbox's full cooldown cannot come from addCooldown,
        // so it is dropped. For example, with a 3600 s cooldown and a stored value of
        // now+7,200,000, it exceeds now+3,600,000 and is removed. Keys for unknown lootboxes are
        // kept.
        if (plugin.getYamlConfig().getBoolean("debug.check-cooldowns", true)) {
            for (LootboxCooldowns cooldown : this.cooldowns) {
                // The key set is copied so that removing entries inside the loop does not disturb
                // the iteration.
                for (String key : new ArrayList<>(cooldown.getCooldowns().keySet())) {
                    LootboxObject lootboxObject = findLootbox(key);
                    if (lootboxObject != null && System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(lootboxObject.getCooldown()) < cooldown.getCooldowns().get(key)) {
                        plugin.getLogger().warning("Cooldown for " + key + " (" + cooldown.getUuid() + ") is invalid! Resetting...");
                        cooldown.getCooldowns().remove(key);
                    }
                }
            }

            // The flag is switched off and saved, so the check runs only on the first load after
            // it is enabled; it defaults to true when absent.
            plugin.getYamlConfig().set("debug.check-cooldowns", false);
            plugin.saveConfig();
        }
    }

    @Nullable
    public LootboxObject findLootbox(ItemStack stack) {
        if (stack == null) {
            return null;
        }

        if (stack.getType().isAir()) {
            return null;
        }

        NBTItem nbtItem = new NBTItem(stack);
        if (!nbtItem.hasKey("LOOTBOXES.id")) {
            return null;
        }
        String id = nbtItem.getString("LOOTBOXES.id");
        return findLootbox(id);
    }

    /**
     * Returns the stored expiry time, not the time of the last open; it returns 0 when the player
     * has no record or no entry for the key.
     */
    public long getLastUse(String key, UUID uuid) {
        LootboxCooldowns lootboxCooldowns = getCooldowns().stream().filter(cooldowns -> cooldowns.getUuid().equals(uuid)).findFirst().orElse(null);
        if (lootboxCooldowns == null) {
            return 0;
        }

        return lootboxCooldowns.getCooldowns().getOrDefault(key, 0L);
    }

    /**
     * Unknown ids are ignored. Otherwise the player's record is created if missing, and the expiry
     * is set to now plus the cooldown in seconds times 1000, so a 60 s cooldown gives now+60000.
     */
    public void addCooldown(UUID uuid, String key) {
        LootboxObject lootboxObject = findLootbox(key);
        if (lootboxObject == null) {
            return;
        }

        LootboxCooldowns lootboxCooldowns = this.cooldowns.stream().filter(cooldowns -> cooldowns.getUuid().equals(uuid)).findFirst().orElse(null);
        if (lootboxCooldowns == null) {
            lootboxCooldowns = new LootboxCooldowns(uuid);
            this.cooldowns.add(lootboxCooldowns);
        }

        lootboxCooldowns.getCooldowns().put(key, System.currentTimeMillis() + (lootboxObject.getCooldown() * 1000L));
    }

    /**
     * Gives false for an unknown id and true for a player with no record. Otherwise it is true
     * once the stored expiry is strictly before now; a missing key reads as 0, which also gives
     * true.
     */
    public boolean canUseLootbox(String key, UUID uuid) {
        LootboxObject lootboxObject = findLootbox(key);
        if (lootboxObject == null) {
            return false;
        }

        LootboxCooldowns lootboxCooldowns = this.cooldowns.stream().filter(cooldowns -> cooldowns.getUuid().equals(uuid)).findFirst().orElse(null);
        if (lootboxCooldowns == null) {
            return true;
        }

        return lootboxCooldowns.getCooldowns().getOrDefault(key, 0L) < System.currentTimeMillis();
    }

    @Nullable
    public ItemStack getLootboxPreview(String key) {
        LootboxObject lootboxObject = findLootbox(key);
        if (lootboxObject == null) {
            return null;
        }

        return lootboxObject.getBoxItemPreview();
    }

    @Nullable
    public ItemStack getLootbox(String key) {
        LootboxObject lootboxObject = findLootbox(key);
        if (lootboxObject == null) {
            return null;
        }

        return lootboxObject.getBoxItem();
    }

    @Nullable
    public LootboxObject findLootbox(String key) {
        return lootboxes.stream().filter(lootboxObject -> lootboxObject.getId().equals(key)).findFirst().orElse(null);
    }

    public List<LootboxObject> getLootboxes() {
        return lootboxes;
    }

    public List<LootboxCooldowns> getCooldowns() {
        return cooldowns;
    }
}
