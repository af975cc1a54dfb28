package wtf.casper.lootbox.objects;

import de.tr7zw.nbtapi.NBTItem;

import dev.dejvokep.boostedyaml.block.implementation.Section;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

import wtf.casper.amethyst.core.utils.RandomCollection;
import wtf.casper.amethyst.paper.utils.ItemConfigUtils;
import wtf.casper.amethyst.paper.utils.MenuUtil;
import wtf.casper.amethyst.paper.utils.RunnableUtil;
import wtf.casper.lootbox.LootboxPlugin;
import wtf.casper.lootbox.menus.OpeningProvider;

/**
 * This class is meant to hold the lootbox object
 */
public class LootboxObject {

    private final LootboxPlugin plugin;
    private final String id, permission, openingTitle, previewTitle;
    private final boolean broadcastClaimGlobally, isClaimable;
    private final int numberOfPicks, openingRows, previewRows, cooldown;
    private final Section claimMessage;
    private final ItemStack boxItem, boxItemPreview;
    private final List<LootboxReward> allRewards, allGodRewards;
    private final RandomCollection<LootboxReward> rewards, godRewards;
    private final LootboxType type;
    private final HashMap<String, Object> typeMetadata;
    private final List<String> hologramLines;

    public LootboxObject(LootboxPlugin plugin,
                         String id,
                         String permission,
                         int numberOfPicks,
                         boolean isClaimable,
                         String previewTitle,
                         int previewRows,
                         String openingTitle,
                         int openingRows,
                         int cooldown,
                         boolean broadcastClaimGlobally,
                         ItemStack boxItem,
                         Section claimMessage,
                         ItemStack boxItemPreview,
                         Section lootboxSection
    ) {

        this.allRewards = new ArrayList<>();
        this.allGodRewards = new ArrayList<>();
        this.rewards = new RandomCollection<>();
        this.godRewards = new RandomCollection<>();
        this.typeMetadata = new HashMap<>();

        this.plugin = plugin;
        this.id = id;
        this.previewRows = previewRows;
        this.previewTitle = previewTitle;
        this.isClaimable = isClaimable;
        this.openingRows = openingRows;
        this.openingTitle = openingTitle;
        this.permission = permission;
        this.numberOfPicks = numberOfPicks;
        this.cooldown = cooldown;
        this.claimMessage = claimMessage;
        this.broadcastClaimGlobally = broadcastClaimGlobally;
        this.boxItemPreview = boxItemPreview;
        this.hologramLines = lootboxSection.getStringList("hologram");

        // Tags the box item with this box's id under "LOOTBOXES.id"; the stored boxItem is the
        // tagged copy.
        NBTItem nbtItem = new NBTItem(boxItem);
        nbtItem.setString("LOOTBOXES.id", id);
        this.boxItem = nbtItem.getItem();

        // Each key under "items" becomes a reward whose id is the key. Its "chance" is its weight
        // in the random pool and its "commands" run when it is won.
        for (Object key : lootboxSection.getSection("items").getKeys()) {
            LootboxReward lootboxReward = new LootboxReward((String) key, ItemConfigUtils.getItem(lootboxSection.getSection("items").getSection((String) key)), lootboxSection.getSection("items").getDouble(key + ".chance"), lootboxSection.getSection("items").getStringList(key + ".commands"));
            allRewards.add(lootboxReward);
            rewards.add(lootboxReward.getChance(), lootboxReward);
        }

        // God items are optional; without "godItems" the god pool stays empty.
        if (lootboxSection.contains("godItems")) {
            for (Object key : lootboxSection.getSection("godItems").getKeys()) {
                LootboxReward lootboxReward = new LootboxReward((String) key, ItemConfigUtils.getItem(lootboxSection.getSection("godItems").getSection((String) key)), lootboxSection.getSection("godItems").getDouble(key + ".chance"), lootboxSection.getSection("godItems").getStringList(key + ".commands"));
                allGodRewards.add(lootboxReward);
                godRewards.add(lootboxReward.getChance(), lootboxReward);
            }
        }

        // Defaults to CHEST. Matching ignores case, but an unknown name makes valueOf throw
        // IllegalArgumentException and aborts loading.
        this.type = LootboxType.valueOf(lootboxSection.getString("type", "CHEST").toUpperCase(Locale.ROOT));

        if (lootboxSection.contains("meta")) {

            // Meta values are stored as read from the config. Spinning boxes read radius,
            // radPerSec, ticksPerChange, secondsRan and secondsStayingAfter from here.
            for (Object key : lootboxSection.getSection("meta").getKeys()) {
                this.typeMetadata.put((String) key, lootboxSection.get("meta." + key));
            }

        }

    }

    /**
     * This method opens the lootbox based on its type
     *
     * @param player The player to open the lootbox for
     * @param block The block that the lootbox is on (used for spinning lootboxes)
     */
    public void open(Player player, Block block) {
        // Only CHEST and SPINNING exist, so every type is handled.
        switch (type) {
            case CHEST:
                openChestOpening(player);
                break;
            case SPINNING:
                openSpinningOpening(player, block);
                break;
        }
    }

    /**
     * Requires the lootbox to be a chest lootbox
     * This method opens the chest opening menu for the player
     *
     * @param player The player to open the menu for
     */
    private void openChestOpening(Player player) {
        // One box is taken before the menu opens. The slot count is rows times 9, so 3 rows give
        // 27 slots.
        removeLootboxFromInventory(player);
        MenuUtil.getInventory(plugin, new OpeningProvider(this), openingRows * 9, openingTitle).open(player);
    }

    /**
     * Requires the lootbox to be a spinning lootbox
     * This method opens the spinning lootbox opening for the player
     *
     * @param player The player to open the menu for
     * @param block The block that the lootbox is on
     */
    private void openSpinningOpening(Player player, Block block) {
        // A spinning box needs a block to spin around; without one it returns before the box is
        // taken.
        if (block == null) return;
        removeLootboxFromInventory(player);
        spinLootboxItems(player, block);
    }

    /**
     * This method spins the lootbox items and gives the rewards to the player
     *
     * @param player The player to give the rewards to
     * @param block The block that the lootbox is on
     */
    private void spinLootboxItems(Player player, Block block) {
        // Offsets to the middle of the block so the circle is centred on it.
        Location center = block.getLocation().clone().add(0.5, 0, 0.5);
        // radius and radPerSec may be any number, but a missing key fails here on the cast.
        double radius = ((Number) this.typeMetadata.get("radius")).doubleValue();
        double radPerSec = ((Number) this.typeMetadata.get("radPerSec")).doubleValue();
        // The server runs 20 ticks per second, so 2 rad/s turns 0.1 rad each tick.
        double radPerTick = radPerSec / 20;

        List<ArmorStand> armorStands = new ArrayList<>();
        List<Hologram> holograms = new ArrayList<>();

        Hologram centerHologram = null;
        // AtomicReference lets the scheduled lambdas swap these values, since captured locals must
        // be effectively final.
        AtomicReference<List<LootboxReward>> randomRewards = new AtomicReference<>(getRandomRewards());
        // Null is treated as no god item in the checks below.
        AtomicReference<LootboxReward> godItem = new AtomicReference<>(godRewards.next());

        if (hologramLines != null) {
            centerHologram = DHAPI.createHologram(getId() + "-center-" + UUID.randomUUID(), center.clone().add(0, 3, 0), getCenterLines(hologramLines, godItem.get()));
            // Lifted by half the hologram's own height so its lines sit above the 3-block mark.
            DHAPI.moveHologram(centerHologram, center.clone().add(0, 3 + centerHologram.getPage(0).getHeight() * 0.50, 0));
        }

        // One stand per pick. Its list index is also the index of its reward and its hologram.
        for (int i = 0; i < getNumberOfPicks(); i++) {
            ArmorStand stand = (ArmorStand) center.getWorld().spawnEntity(center.clone(), EntityType.ARMOR_STAND);
            stand.setGravity(false);
            stand.setInvisible(true);
            stand.setInvulnerable(true);
            stand.setBasePlate(false);

            // Locks and disabled slots stop players from taking or swapping the item a stand
            // holds.
            for (EquipmentSlot value : EquipmentSlot.values()) {
                stand.addEquipmentLock(value, ArmorStand.LockType.REMOVING_OR_CHANGING);
            }

            stand.setRightArmPose(new EulerAngle(Math.toRadians(270), Math.toRadians(0.0), Math.toRadians(0)));

            stand.addDisabledSlots(EquipmentSlot.values());

            armorStands.add(stand);
            // Spawned stands are kept in the plugin's entity list and taken out again before they
            // are removed.
            plugin.getEntities().add(stand);
        }

        ArmorStand centerStand = (ArmorStand) center.getWorld().spawnEntity(center.clone().add(0.5, 0, -0.5), EntityType.ARMOR_STAND);
        centerStand.setGravity(false);
        centerStand.setInvisible(true);
        centerStand.setInvulnerable(true);
        centerStand.setBasePlate(false);
        centerStand.setRightArmPose(new EulerAngle(Math.toRadians(270), Math.toRadians(0.0), Math.toRadians(0)));
        for (EquipmentSlot value : EquipmentSlot.values()) {
            centerStand.addEquipmentLock(value, ArmorStand.LockType.REMOVING_OR_CHANGING);
        }
        centerStand.addDisabledSlots(EquipmentSlot.values());
        plugin.getEntities().add(centerStand);

        // These three are cast straight to int, so the config must hold whole numbers.
        int ticksPerChange = (int) this.typeMetadata.get("ticksPerChange");
        int secondsRan = (int) this.typeMetadata.get("secondsRan");

        long stayingAfter = (int) this.typeMetadata.get("secondsStayingAfter");

        // one change every ticksPerChange ticks for the whole spin duration
        int numOfRewardChanges = (int) (((double) secondsRan / ticksPerChange) * 20);

        // With secondsRan 5 and ticksPerChange 10, numOfRewardChanges is (5 / 10) * 20 = 10. The
        // loop schedules 11 changes at ticks 0, 10, ..., 100, so the last one lands at the end of
        // the spin.
        for (int i = 0; i < numOfRewardChanges + 1; i++) {
            Hologram centerHologramCopy = centerHologram;
            RunnableUtil.delay(bukkitRunnable -> {
                randomRewards.set(getRandomRewards());
                godItem.set(godRewards.next());

                DHAPI.setHologramLines(centerHologramCopy, getCenterLines(hologramLines, godItem.get()));
                centerStand.setItem(EquipmentSlot.HAND, godItem.get() == null ? null : godItem.get().getPreview());

                for (ArmorStand armorStand : armorStands) {
                    // On the first change the holograms are created; later changes only rewrite
                    // their line.
                    if (holograms.size() != armorStands.size()) {
                        Hologram hologram = DHAPI.createHologram((getId() + '-' + UUID.randomUUID()), armorStand.getLocation().clone().add(0, 2.5, 0), List.of(randomRewards.get().get(armorStands.indexOf(armorStand)).getRandomColorName()));
                        holograms.add(hologram);
                    } else {
                        Hologram hologram = holograms.get(armorStands.indexOf(armorStand));
                        DHAPI.setHologramLine(hologram, 0, randomRewards.get().get(armorStands.indexOf(armorStand)).getRandomColorName());
                    }
                    armorStand.setItem(EquipmentSlot.HAND, randomRewards.get().get(armorStands.indexOf(armorStand)).getPreview());
                }
            }, (long) i * ticksPerChange);
        }

        Hologram finalCenterHologram = centerHologram;
        // Runs secondsStayingAfter seconds after the spin ends. With 5 s of spin and 3 s after,
        // that is tick 160.
        RunnableUtil.delay(bukkitRunnable -> {
            for (ArmorStand armorStand : armorStands) {
                plugin.getEntities().remove(armorStand);
                block.getWorld().spawnParticle(Particle.CLOUD, armorStand.getLocation().clone().add(0, 2, 0), 50, 0.3, 0.3, 0.3);
                armorStand.remove();

            }

            if (finalCenterHologram != null) finalCenterHologram.delete();
            for (Hologram hologram : holograms) {
                hologram.delete();
            }

            // The rewards paid are the ones set by the last change, which are the ones left on
            // display.
            for (LootboxReward randomReward : randomRewards.get()) {
                randomReward.runCommands(player);
            }

            block.getWorld().spawnParticle(Particle.CLOUD, center.clone().add(0, 2, 0), 50, 0.3, 0.3, 0.3);
            if (godItem.get() != null) godItem.get().runCommands(player);

            plugin.getEntities().remove(centerStand);
            centerStand.remove();

        }, (stayingAfter * 20L) + secondsRan * 20L);

        // Schedules one move per stand for every tick of the spin. With 4 stands and 5 s that is
        // 400 tasks.
        for (ArmorStand stand : armorStands) {
            for (long tick = 0; tick < secondsRan * 20L; tick++) {
                long finalTick = tick;
                RunnableUtil.delay(bukkitRunnable -> {
                    // The angle grows by radPerTick each tick, and the stand's index spreads the
                    // stands evenly around the circle.
                    Location loc = getLocationAroundCircle(center.clone(), radius, radPerTick * finalTick, armorStands.indexOf(stand));
                    stand.setVelocity(new Vector(1, 0, 0));
                    stand.teleport(loc);

                    DHAPI.moveHologram(holograms.get(armorStands.indexOf(stand)), loc.clone().add(0, 2.5, 0));
                }, tick);
            }
        }

    }

    /**
     * Returns a list of random rewards to be given to the player
     *
     * @return A list of random rewards to be given to the player
     */
    private List<LootboxReward> getRandomRewards() {
        List<LootboxReward> randomRewards = new ArrayList<>();
        // Draws numberOfPicks rewards independently, so the same reward can appear more than once.
        for (int i = 0; i < this.numberOfPicks; i++) {
            randomRewards.add(this.rewards.next());
        }

        return randomRewards;
    }

    /**
     * Returns a list of lines for the center of the hologram based on the original lines and a god item
     *
     * @param original The original lines of the hologram
     * @param godItem The god item that will be in the center, or null if the lootbox has none
     *
     * @return A list of lines for the center of the hologram
     */
    private List<String> getCenterLines(List<String> original, LootboxReward godItem) {
        List<String> lines = new ArrayList<>();
        for (String line : original) {
            // Replaces %item% with the god item's coloured name, or with an empty string when
            // there is no god item.
            lines.add(line.replace("%item%", godItem == null ? "" : godItem.getRandomColorName()));
        }
        return lines;
    }

    /**
     * Returns a location around a circle based on the center, radius, angle in radians and position in the circle
     *
     * @param center The center of the circle
     * @param radius The radius of the circle
     * @param angleInRadian The angle in radians of the location
     * @param position The position in the circle of the location
     *
     * @return A location around a circle based on the center, radius, angle in radians and position in the circle
     */
    private Location getLocationAroundCircle(Location center, double radius, double angleInRadian, int position) {
        double tau = 2 * Math.PI;
        // Spaces stands evenly. With 4 picks the offsets are 0, pi/2, pi and 3pi/2 added to the
        // shared angle.
        double increment = tau / getNumberOfPicks();
        increment *= position;
        double x = center.getX() + radius * Math.cos(angleInRadian + increment);
        double z = center.getZ() + radius * Math.sin(angleInRadian + increment);
        double y = center.getY();

        Location loc = new Location(center.getWorld(), x, y, z);
        // Points the location at the centre so each stand faces inward.
        Vector difference = center.toVector().clone().subtract(loc.toVector());
        loc.setDirection(difference);
        return loc;
    }

    /**
     * Removes the lootbox from the player's inventory
     *
     * @param player The player to remove the lootbox from
     */
    private void removeLootboxFromInventory(Player player) {
        // Works on the main hand, so the opened box must be held there. A stack of more than one
        // loses one item; a single item clears the hand.
        if (player.getInventory().getItemInMainHand().getAmount() > 1) {
            ItemStack clone = player.getInventory().getItemInMainHand().clone();
            NBTItem mainHand = new NBTItem(clone);
            clone.setAmount(clone.getAmount() - 1);
            if (!mainHand.hasKey("LOOTBOXES.id")) {
                NBTItem nbtItem = new NBTItem(clone);
                nbtItem.setString("LOOTBOXES.id", this.getId());
                player.getInventory().setItemInMainHand(nbtItem.getItem());
                return;
            }
            player.getInventory().setItemInMainHand(clone);
            return;
        }

        player.getInventory().setItemInMainHand(null);
    }



    public LootboxPlugin getPlugin() {
        return plugin;
    }

    public String getId() {
        return id;
    }

    public String getPermission() {
        return permission;
    }

    public String getOpeningTitle() {
        return openingTitle;
    }

    public String getPreviewTitle() {
        return previewTitle;
    }

    public boolean isBroadcastClaimGlobally() {
        return broadcastClaimGlobally;
    }

    public boolean isClaimable() {
        return isClaimable;
    }

    public int getNumberOfPicks() {
        return numberOfPicks;
    }

    public int getOpeningRows() {
        return openingRows;
    }

    public int getPreviewRows() {
        return previewRows;
    }

    public int getCooldown() {
        return cooldown;
    }

    public Section getClaimMessage() {
        return claimMessage;
    }

    public ItemStack getBoxItem() {
        return boxItem;
    }

    public ItemStack getBoxItemPreview() {
        return boxItemPreview;
    }

    public List<LootboxReward> getAllRewards() {
        return allRewards;
    }

    public List<LootboxReward> getAllGodRewards() {
        return allGodRewards;
    }

    public RandomCollection<LootboxReward> getRewards() {
        return rewards;
    }

    public RandomCollection<LootboxReward> getGodRewards() {
        return godRewards;
    }

    public LootboxType getType() {
        return type;
    }

    public HashMap<String, Object> getTypeMetadata() {
        return typeMetadata;
    }

    public List<String> getHologramLines() {
        return hologramLines;
    }
}
