package wtf.casper.lootbox.objects;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import wtf.casper.amethyst.paper.utils.StringUtilsPaper;
import wtf.casper.lootbox.LootboxPlugin;

/**
 * This class is meant to hold the lootbox reward object
 */
public class LootboxReward {

    private final String id;
    private final ItemStack preview;
    private final double chance;
    private final List<String> commands;

    public LootboxReward(String id, ItemStack preview, double chance, List<String> commands) {
        this.id = id;
        this.preview = preview;
        this.chance = chance;
        this.commands = commands;
    }

    /**
     * This method runs the commands that the player has won
     *
     * @param player The player to run the commands for
     */
    public void runCommands(Player player) {

        for (String command : commands) {
            // Runs each command as the console, with {player_name} replaced by the winner's name.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{player_name}", player.getName()));
        }

    }

    /**
     * This method returns a random color name for the reward (used for holograms)
     *
     * @return A random color name for the reward (used for holograms)
     */
    public String getRandomColorName() {

        String name;

        if (preview.hasItemMeta() && preview.getItemMeta().hasDisplayName()) {
            name = preview.getItemMeta().getDisplayName();
            // The existing colours are stripped so only the random colour applies. Items without a
            // display name fall back to their formatted material name.
            name = ChatColor.stripColor(name);
        } else {
            name = StringUtilsPaper.formatEnum(this.preview.getType());
        }

        return randomColor() + name;
    }

    /**
     * This method returns a random color
     *
     * @return A random color
     */
    private String randomColor() {
        // Picks uniformly from the plugin's colour list. An empty list makes nextInt throw
        // IllegalArgumentException.
        return LootboxPlugin.getChatColors().get(new Random().nextInt(LootboxPlugin.getChatColors().size())).toString();
    }

    public String getId() {
        return id;
    }

    public ItemStack getPreview() {
        return preview;
    }

    public double getChance() {
        return chance;
    }

    public List<String> getCommands() {
        return commands;
    }

}
