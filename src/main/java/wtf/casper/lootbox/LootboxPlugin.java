package wtf.casper.lootbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;

import wtf.casper.amethyst.core.database.DatabaseFilter;
import wtf.casper.amethyst.core.database.MongoDatabase;
import wtf.casper.amethyst.paper.AmethystPlugin;
import wtf.casper.amethyst.paper.utils.CommandUtil;
import wtf.casper.lootbox.commands.LootboxCommand;
import wtf.casper.lootbox.listener.PlayerListener;
import wtf.casper.lootbox.manager.LootboxManager;
import wtf.casper.lootbox.objects.LootboxCooldowns;

/**
 * The main plugin class for the Lootbox plugin.
 */
public final class LootboxPlugin extends AmethystPlugin {

    /**
     * The manager instance for managing lootboxes.
     */
    private LootboxManager lootboxManager;

    /**
     * The database connection for lootbox data.
     */
    private MongoDatabase<LootboxCooldowns> database;

    /**
     * A map to store cooldowns by player UUID.
     */
    private final HashMap<UUID, Long> cooldowns = new HashMap<>();

    /**
     * A list of entities associated with the plugin.
     */
    private final List<Entity> entities = new ArrayList<>();

    /**
     * A list of available chat colors.
     */
    private static final List<ChatColor> chatColors = new ArrayList<>(List.of(ChatColor.values()));

    /**
     * Called when the plugin is enabled.
     */
    @Override
    public void onEnable() {
        // The default config must be on disk before the Mongo section below is read.
        this.saveDefaultConfig();
        this.saveConfig();

        // Initializes the connection to Mongo database.
        database = new MongoDatabase<>(getYamlConfig().getSection("settings.mongo"), LootboxCooldowns.class);

        // Removes certain colors from the list of available chat colors.
        chatColors.remove(ChatColor.BLACK);
        // The list is static and shared by every caller of getChatColors, and remove is a no-op
        // for an absent value, so enabling the plugin again leaves the list unchanged.
        chatColors.remove(ChatColor.WHITE);
        chatColors.remove(ChatColor.GRAY);
        chatColors.remove(ChatColor.DARK_GRAY);
        chatColors.remove(ChatColor.DARK_BLUE);
        chatColors.remove(ChatColor.DARK_GREEN);
        chatColors.remove(ChatColor.DARK_RED);
        chatColors.remove(ChatColor.RESET);
        chatColors.remove(ChatColor.BOLD);
        chatColors.remove(ChatColor.ITALIC);
        chatColors.remove(ChatColor.MAGIC);
        chatColors.remove(ChatColor.UNDERLINE);
        chatColors.remove(ChatColor.STRIKETHROUGH);

        // Initialize the LootboxManager instance.
        lootboxManager = new LootboxManager(this);

        // Register the PlayerListener class as an event listener.
        new PlayerListener(this);

        // Register the LootboxCommand class as a command.
        CommandUtil.registerCommand(this, new LootboxCommand(this));
    }

    /**
     * Writes every cooldown record before removing the tracked entities, so the database from
     * onEnable must still be set here.
     */
    @Override
    public void onDisable() {
        // Saves the lootbox cooldowns to the database.
        getLootboxManager().getCooldowns().forEach(lootboxCooldowns -> {
            // Upserting by the uuid string keeps one document per player; saving the same player
            // again replaces that document instead of adding a second.
            getDatabase().upsertObject(lootboxCooldowns, DatabaseFilter.of(new DatabaseFilter("uuid", lootboxCooldowns.getUuid().toString(), LootboxCooldowns.class)));
        });

        // Removing all entities tracked by the plugin.
        for (Entity entity : this.entities)
            entity.remove();
    }


    public LootboxManager getLootboxManager() {
        return lootboxManager;
    }

    public MongoDatabase<LootboxCooldowns> getDatabase() {
        return database;
    }

    /**
     * Returns the live map, not a copy, so callers change the plugin's own cooldown state.
     */
    public HashMap<UUID, Long> getCooldowns() {
        return cooldowns;
    }

    /**
     * Returns the live list; any entity added here is removed when the plugin disables.
     */
    public List<Entity> getEntities() {
        return entities;
    }

    public void setLootboxManager(LootboxManager lootboxManager) {
        this.lootboxManager = lootboxManager;
    }

    public void setDatabase(MongoDatabase<LootboxCooldowns> database) {
        this.database = database;
    }

    public static List<ChatColor> getChatColors() {
        return chatColors;
    }
}
