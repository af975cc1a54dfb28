/*
 * Handles the "lootbox" command for console and player senders and supplies its tab completions.
 * Non-player senders skip the permission check and may use reload, display, grant and give.
 * Players with no arguments get a preview menu, and any other player use needs the lootboxes.admin
 * permission. The sub-commands rebuild or read the lootbox list held by the plugin's
 * LootboxManager, open menus through MenuUtil sized as configured rows times nine, and hand out
 * clones of a lootbox's box item through giveLootbox. Every branch of execute returns true.
 */
package wtf.casper.lootbox.commands;

import dev.dejvokep.boostedyaml.block.implementation.Section;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import wtf.casper.amethyst.paper.utils.ItemConfigUtils;
import wtf.casper.amethyst.paper.utils.MenuUtil;
import wtf.casper.amethyst.paper.utils.StringUtilsPaper;
import wtf.casper.lootbox.LootboxPlugin;
import wtf.casper.lootbox.menus.PreviewItemsProvider;
import wtf.casper.lootbox.menus.ShowAllProvider;
import wtf.casper.lootbox.objects.LootboxObject;

/**
 * The LootboxCommand class represents a command for interacting with lootboxes in the Lootbox plugin.
 */
public class LootboxCommand extends BukkitCommand {

    /**
     * The main instance of the Lootbox plugin.
     */
    private final LootboxPlugin plugin;

    /**
     * Creates a new LootboxCommand instance.
     * @param plugin The main instance of the plugin.
     */
    public LootboxCommand(LootboxPlugin plugin) {
        // The name passed to the superclass is the label the command is known by once CommandUtil
        // registers it in the plugin.
        super("lootbox");
        this.plugin = plugin;
    }

    /**
     * Dispatches on the sender type first, then on the upper-cased first argument; the console
     * block returns before the player-only code, so nothing below it ever sees a non-player
     * sender.
     */
    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        // Check if the sender is a player, if not, perform specific admin commands.
        if (!(sender instanceof final Player player)) {
            // With no arguments the console gets the configured help message, since it has no held
            // item to preview.
            if (args.length == 0) {
                StringUtilsPaper.sendMessage(plugin.getYamlConfig(), sender, "messages.help", null);
                return true;
            }

            // Upper-casing with Locale.ROOT lets "reload", "Reload" and "RELOAD" all match,
            // whatever the server's default locale would do to letters such as i.
            switch (args[0].toUpperCase(Locale.ROOT)) {
                case "RELOAD" -> {
                    plugin.reloadConfig();
                    // Clearing before the loop means lootboxes deleted from the config disappear
                    // and existing ones are not added a second time.
                    plugin.getLootboxManager().getLootboxes().clear();
                    // Each key under "lootboxes" becomes a lootbox id, so a key "common" is read
                    // from the section "lootboxes.common"; the key is cast to String for the
                    // constructor.
                    for (Object id : plugin.getYamlConfig().getSection("lootboxes").getKeys()) {
                        Section section = plugin.getYamlConfig().getSection("lootboxes." + id);
                        // The arguments follow the config layout: scalar settings, two item stacks
                        // built from their sub-sections by ItemConfigUtils, the raw claim-message
                        // section, and last the whole section for anything LootboxObject reads
                        // itself.
                        LootboxObject lootbox = new LootboxObject(
                                plugin,
                                (String) id,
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
                                section);

                        plugin.getLootboxManager().getLootboxes().add(lootbox);
                    }
                    return true;
                }
                // Unlike the player version, the console has no inventory of its own to show the
                // menu in, so a named online target is required.
                case "DISPLAY" -> {
                    if (!(args.length == 2 || args.length == 3)) {
                        sender.sendMessage(ChatColor.RED + "Usage: /lootbox display <id> (player)");
                        return true;
                    }
                    // The id is checked before the player name, so an unknown id is reported even
                    // when the name is also wrong.
                    LootboxObject lootbox = plugin.getLootboxManager().findLootbox(args[1]);
                    if (lootbox == null) {
                        sender.sendMessage(ChatColor.RED + "Lootbox '" + args[1] + "' not found!");
                        return true;
                    }
                    Player target = null;
                    if (args.length == 3) {
                        target = Bukkit.getPlayerExact(args[2]);
                    }
                    // Covers both the two-argument call, where target stays null and the usage
                    // line is shown, and a name with no exact online match, where the not-found
                    // message is shown.
                    if (target == null) {
                        sender.sendMessage(ChatColor.RED + (args.length == 3 ? "The player '" + args[2] + "' has not been found." : "Usage: /lootbox display <id> <player>"));
                        return true;
                    }

                    // The menu size is the preview rows times nine slots, so a lootbox configured
                    // with 3 rows opens a 27-slot inventory.
                    MenuUtil.getInventory(plugin, new PreviewItemsProvider(plugin, lootbox), lootbox.getPreviewRows() * 9, lootbox.getPreviewTitle()).open(target);
                    return true;
                }
                // grant takes the lootbox id in args[1] and the player name in args[2], the
                // reverse of give.
                case "GRANT" -> {
                    // /lootbox grant <id> <player> (amount)
                    if (!(args.length == 3 || args.length == 4)) {
                        sender.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " grant <id> <player> (amount)");
                        return true;
                    }
                    // Stays 1 for the three-argument form and for a fourth argument that does not
                    // parse as an int.
                    int amount = 1;
                    if (args.length == 3) {
                        Player target = Bukkit.getPlayerExact(args[2]);
                        if (target == null) {
                            sender.sendMessage(ChatColor.RED + "The player '" + args[2] + "' has not been found.");
                            return true;
                        }
                        LootboxObject lootboxObject = plugin.getLootboxManager().findLootbox(args[1]);
                        if (lootboxObject == null) {
                            sender.sendMessage(ChatColor.RED + "The lootbox '" + args[1] + "' has not been found.");
                            return true;
                        }
                        // The lootbox's item is cloned so that setting the amount does not change
                        // the stack reused by later gives.
                        ItemStack lootbox = lootboxObject.getBoxItem().clone();
                        lootbox.setAmount(amount);
                        giveLootbox(target, lootbox);
                        sender.sendMessage(ChatColor.GREEN + "You have given " + args[2] + " a " + lootboxObject.getId() + " lootbox");
                        return true;
                    }
                    Player target = Bukkit.getPlayerExact(args[2]);
                    if (target == null) {
                        sender.sendMessage(ChatColor.RED + "The player '" + args[2] + "' has not been found.");
                        return true;
                    }
                    LootboxObject lootboxObject = plugin.getLootboxManager().findLootbox(args[1]);
                    if (lootboxObject == null) {
                        sender.sendMessage(ChatColor.RED + "The lootbox '" + args[1] + "' has not been found.");
                        return true;
                    }
                    // args[3] exists here because the three-argument form returned above; a
                    // non-numeric amount such as "abc" is skipped without a message and one
                    // lootbox is given.
                    if (isInteger(args[3]))
                        amount = Integer.parseInt(args[3]);
                    ItemStack lootbox = lootboxObject.getBoxItem().clone();
                    lootbox.setAmount(amount);
                    giveLootbox(target, lootbox);
                    // The wording depends on the amount: 1 gives "a common lootbox", while 5 gives
                    // "x5 common lootboxes".
                    sender.sendMessage(ChatColor.GREEN + "You have given " + args[2] + " " + (amount == 1 ? "a " + lootboxObject.getId() + " lootbox" : ("x" + amount + " " + lootboxObject.getId() + " lootboxes")));
                    return true;
                }
                // give takes the player name in args[1] and the lootbox id in args[2].
                case "GIVE" -> {
                    // /lootbox give <player> <id> (amount)
                    if (!(args.length == 3 || args.length == 4)) {
                        sender.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " give <player> <id> (amount)");
                        return true;
                    }
                    int amount = 1;
                    if (args.length == 3) {
                        // Here the player is looked up before the lootbox, so a missing player is
                        // reported first.
                        Player target = Bukkit.getPlayerExact(args[1]);
                        if (target == null) {
                            sender.sendMessage(ChatColor.RED + "The player '" + args[1] + "' has not been found.");
                            return true;
                        }
                        LootboxObject lootboxObject = plugin.getLootboxManager().findLootbox(args[2]);
                        if (lootboxObject == null) {
                            sender.sendMessage(ChatColor.RED + "The lootbox '" + args[2] + "' has not been found.");
                            return true;
                        }
                        ItemStack lootbox = lootboxObject.getBoxItem().clone();
                        lootbox.setAmount(amount);
                        giveLootbox(target, lootbox);
                        sender.sendMessage(ChatColor.GREEN + "You have given " + args[1] + " a " + lootboxObject.getId() + " lootbox");
                        return true;
                    }
                    Player target = Bukkit.getPlayerExact(args[1]);
                    if (target == null) {
                        sender.sendMessage(ChatColor.RED + "The player '" + args[1] + "' has not been found.");
                        return true;
                    }
                    LootboxObject lootboxObject = plugin.getLootboxManager().findLootbox(args[2]);
                    if (lootboxObject == null) {
                        sender.sendMessage(ChatColor.RED + "The lootbox '" + args[2] + "' has not been found.");
                        return true;
                    }
                    if (isInteger(args[3]))
                        amount = Integer.parseInt(args[3]);
                    ItemStack lootbox = lootboxObject.getBoxItem().clone();
                    lootbox.setAmount(amount);
                    giveLootbox(target, lootbox);
                    sender.sendMessage(ChatColor.GREEN + "You have given " + args[1] + " " + (amount == 1 ? "a " + lootboxObject.getId() + " lootbox" : ("x" + amount + " " + lootboxObject.getId() + " lootboxes")));
                    return true;
                }
            }
            // Any other first argument from the console, including preview, ends here with no
            // message.
            return true;
        }

        // Case where the player executes the command without arguments
        if (args.length == 0) {
            // A held item that matches a lootbox opens that lootbox's own preview; otherwise
            // findLootbox yields null and the overview menu below is opened instead.
            LootboxObject lootbox = plugin.getLootboxManager().findLootbox(player.getInventory().getItemInMainHand());
            if (lootbox != null) {
                MenuUtil.getInventory(plugin, new PreviewItemsProvider(plugin, lootbox), lootbox.getPreviewRows() * 9, lootbox.getPreviewTitle()).open(player);
                return true;
            }
            // The overview menu takes its size and title from settings.previewMenu, so rows set to
            // 6 gives a 54-slot inventory.
            MenuUtil.getInventory(plugin, new ShowAllProvider(plugin), plugin.getYamlConfig().getInt("settings.previewMenu.rows") * 9, plugin.getYamlConfig().getString("settings.previewMenu.title")).open(player);
            return true;
        }

        // Check if the player has the necessary permission to use admin commands.
        if (!player.hasPermission("lootboxes.admin")) {
            // Only reached with at least one argument, so the no-argument previews above stay open
            // to players without the permission.
            player.sendMessage(ChatColor.RED + "You are lacking permission 'lootboxes.admin'");
            return true;
        }

        // Handle different sub-commands for lootboxes.
        switch (args[0].toUpperCase(Locale.ROOT)) {
            // Same rebuild as the console branch; both copies read the same keys and need to
            // change together when the config layout changes.
            case "RELOAD" -> {
                // Reload the plugin's configuration and reinitialize lootboxes.
                plugin.reloadConfig();
                plugin.getLootboxManager().getLootboxes().clear();
                for (Object id : plugin.getYamlConfig().getSection("lootboxes").getKeys()) {
                    Section section = plugin.getYamlConfig().getSection("lootboxes." + id);
                    LootboxObject lootbox = new LootboxObject(
                            plugin,
                            (String) id,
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
                            section);

                    plugin.getLootboxManager().getLootboxes().add(lootbox);
                }
                return true;
            }
            // Accepts one or two arguments and opens the overview menu, built from the same
            // settings.previewMenu values, for the sender.
            case "PREVIEW" -> {
                // Show a menu for previewing lootboxes
                if (!(args.length == 1 || args.length == 2)) {
                    player.sendMessage(ChatColor.RED + "Usage: /lootbox preview (player)");
                    return true;
                }
                MenuUtil.getInventory(plugin, new ShowAllProvider(plugin), plugin.getYamlConfig().getInt("settings.previewMenu.rows") * 9, plugin.getYamlConfig().getString("settings.previewMenu.title")).open(player);
                return true;
            }
            case "DISPLAY" -> {
                if (!(args.length == 2 || args.length == 3)) {
                    player.sendMessage(ChatColor.RED + "Usage: /lootbox display <id> (player)");
                    return true;
                }
                LootboxObject lootbox = plugin.getLootboxManager().findLootbox(args[1]);
                if (lootbox == null) {
                    player.sendMessage(ChatColor.RED + "Lootbox '" + args[1] + "' not found!");
                    return true;
                }
                // For a player, the target stays null when no third argument is given or no online
                // player has that exact name.
                Player target = null;
                if (args.length == 3) {
                    target = Bukkit.getPlayerExact(args[2]);
                }

                // A null target falls back to the sender, so "/lootbox display common" or a
                // misspelt name opens the preview for the player who typed it instead of reporting
                // an error.
                MenuUtil.getInventory(plugin, new PreviewItemsProvider(plugin, lootbox), lootbox.getPreviewRows() * 9, lootbox.getPreviewTitle()).open(target == null ? player : target);
                return true;
            }
            // Same argument order and amount handling as the console grant; only the recipient of
            // the feedback messages differs.
            case "GRANT" -> {
                // /lootbox grant <id> <player> (amount)
                if (!(args.length == 3 || args.length == 4)) {
                    player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " grant <id> <player> (amount)");
                    return true;
                }
                // Default amount used by the three-argument form and when args[3] is not an int.
                int amount = 1;
                if (args.length == 3) {
                    Player target = Bukkit.getPlayerExact(args[2]);
                    if (target == null) {
                        player.sendMessage(ChatColor.RED + "The player '" + args[2] + "' has not been found.");
                        return true;
                    }
                    LootboxObject lootboxObject = plugin.getLootboxManager().findLootbox(args[1]);
                    if (lootboxObject == null) {
                        player.sendMessage(ChatColor.RED + "The lootbox '" + args[1] + "' has not been found.");
                        return true;
                    }
                    ItemStack lootbox = lootboxObject.getBoxItem().clone();
                    lootbox.setAmount(amount);
                    giveLootbox(target, lootbox);
                    player.sendMessage(ChatColor.GREEN + "You have given " + args[2] + " a " + lootboxObject.getId() + " lootbox");
                    return true;
                }
                Player target = Bukkit.getPlayerExact(args[2]);
                if (target == null) {
                    player.sendMessage(ChatColor.RED + "The player '" + args[2] + "' has not been found.");
                    return true;
                }
                LootboxObject lootboxObject = plugin.getLootboxManager().findLootbox(args[1]);
                if (lootboxObject == null) {
                    player.sendMessage(ChatColor.RED + "The lootbox '" + args[1] + "' has not been found.");
                    return true;
                }
                // Reached only with four arguments, so args[3] is always present here.
                if (isInteger(args[3]))
                    amount = Integer.parseInt(args[3]);
                ItemStack lootbox = lootboxObject.getBoxItem().clone();
                lootbox.setAmount(amount);
                giveLootbox(target, lootbox);
                // Reports the name exactly as typed in args[2], not the player's own
                // capitalisation.
                player.sendMessage(ChatColor.GREEN + "You have given " + args[2] + " " + (amount == 1 ? "a " + lootboxObject.getId() + " lootbox" : ("x" + amount + " " + lootboxObject.getId() + " lootboxes")));
                return true;
            }
            // Same layout as the console give: player first, then id, then an optional amount.
            case "GIVE" -> {
                // /lootbox give <player> <id> (amount)
                if (!(args.length == 3 || args.length == 4)) {
                    player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " give <player> <id> (amount)");
                    return true;
                }
                int amount = 1;
                if (args.length == 3) {
                    // getPlayerExact only matches an online player whose name equals the argument,
                    // ignoring case, so partial names are rejected.
                    Player target = Bukkit.getPlayerExact(args[1]);
                    if (target == null) {
                        player.sendMessage(ChatColor.RED + "The player '" + args[1] + "' has not been found.");
                        return true;
                    }
                    LootboxObject lootboxObject = plugin.getLootboxManager().findLootbox(args[2]);
                    if (lootboxObject == null) {
                        player.sendMessage(ChatColor.RED + "The lootbox '" + args[2] + "' has not been found.");
                        return true;
                    }
                    ItemStack lootbox = lootboxObject.getBoxItem().clone();
                    lootbox.setAmount(amount);
                    giveLootbox(target, lootbox);
                    player.sendMessage(ChatColor.GREEN + "You have given " + args[1] + " a " + lootboxObject.getId() + " lootbox");
                    return true;
                }
                Player target = Bukkit.getPlayerExact(args[1]);
                if (target == null) {
                    player.sendMessage(ChatColor.RED + "The player '" + args[1] + "' has not been found.");
                    return true;
                }
                LootboxObject lootboxObject = plugin.getLootboxManager().findLootbox(args[2]);
                if (lootboxObject == null) {
                    player.sendMessage(ChatColor.RED + "The lootbox '" + args[2] + "' has not been found.");
                    return true;
                }
                // An amount like "10" gives ten lootboxes in one stack, with any part that does
                // not fit dropped by giveLootbox.
                if (isInteger(args[3]))
                    amount = Integer.parseInt(args[3]);
                ItemStack lootbox = lootboxObject.getBoxItem().clone();
                lootbox.setAmount(amount);
                giveLootbox(target, lootbox);
                player.sendMessage(ChatColor.GREEN + "You have given " + args[1] + " " + (amount == 1 ? "a " + lootboxObject.getId() + " lootbox" : ("x" + amount + " " + lootboxObject.getId() + " lootboxes")));
                return true;
            }
            // Any unrecognised sub-command, such as "/lootbox foo", shows the configured help
            // message to the player.
            default -> {
                // Send help message for invalid sub-commands.
                StringUtilsPaper.sendMessage(plugin.getYamlConfig(), player, "messages.help", null);
                return true;
            }
        }
    }

    /**
     * Completes by argument position: the first position offers fixed sub-command names, and
     * positions two to four offer player names, lootbox ids or amounts only for give and display;
     * other sub-commands get an empty list there.
     */
    @NotNull
    public List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) throws IllegalArgumentException {
        // The first-position list is returned whole, without narrowing it by what has been typed.
        if (args.length == 1) {
            return Arrays.asList("reload", "give", "preview", "display");
        }
        // The typed text in args[1] is passed to partialCompletion along with the candidate list.
        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("give")) {
                return StringUtilsPaper.partialCompletion(Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).collect(Collectors.toList()), args[1]);
            } else if (args[0].equalsIgnoreCase("display")) {
                // display expects the id first, so its second position suggests lootbox ids while
                // give suggests player names.
                return StringUtilsPaper.partialCompletion(plugin.getLootboxManager().getLootboxes().stream().map(LootboxObject::getId).collect(Collectors.toList()), args[1]);
            }
        }
        // The positions swap at the third argument: give now suggests ids and display suggests
        // online players.
        if (args.length == 3) {
            if (args[0].equalsIgnoreCase("give")) {
                return StringUtilsPaper.partialCompletion(plugin.getLootboxManager().getLootboxes().stream().map(LootboxObject::getId).collect(Collectors.toList()), args[2]);
            } else if (args[0].equalsIgnoreCase("display")) {
                return StringUtilsPaper.partialCompletion(Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).collect(Collectors.toList()), args[2]);
            }
        }
        // Only give has a fourth argument to complete.
        if (args.length == 4) {
            if (args[0].equalsIgnoreCase("give")) {
                // Suggests the amounts 1 to 10 as strings; larger numbers typed by hand are still
                // accepted by execute.
                return StringUtilsPaper.partialCompletion(List.of("1","2","3","4","5","6","7","8","9","10"), args[3]);
            }
        }
        // Any other position or sub-command gets no suggestions.
        return Collections.emptyList();
    }

    /**
     * Gives the lootbox to the target, dropping whatever does not fit into the target's inventory.
     */
    private void giveLootbox(Player target, ItemStack lootbox) {
        // addItem returns a map of the stacks that did not fit, keyed by argument index; with a
        // single stack it has at most one entry, so the drop and the message happen at most once
        // per call, and only the leftover part is dropped.
        target.getInventory().addItem(lootbox).forEach((integer, itemStack) -> {
            // dropItemNaturally places the leftover at the player's location as a world item
            // entity.
            target.getWorld().dropItemNaturally(target.getLocation(), itemStack);
            target.sendMessage(ChatColor.RED + "Your inventory is full, so the lootbox has been dropped on the ground.");
        });
    }

    /**
     * Used only to decide whether the amount argument is parsed; values outside the int range,
     * such as "99999999999", also throw NumberFormatException and count as not an integer.
     */
    private boolean isInteger(String integer) {
        try {
            //noinspection ResultOfMethodCallIgnored
            Integer.parseInt(integer);
            // The parsed value is discarded; execute parses the string a second time once this
            // returns true.
            return true;
        } catch (NumberFormatException exception) {
            // Empty strings and text with letters or decimals end up here.
            return false;
        }
    }
}
