/*
 * Drives the /lootbox command through the console and checks its replies, inventory changes and
 * tab completions. Each test enables the plugin with two players joined and one of them opped. It
 * then types lines with run and compares the printed lines; the bracketed prefix on each line
 * names who saw it.
 */
package wtf.casper.lootbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tr7zw.nbtapi.NBTItem;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @BeforeEach
    void join() {
        enable();
        // Steve is opped, so his chat commands pass the lootboxes.admin check, while Alex is
        // refused it.
        run("join Steve", "join Alex", "op Steve");
    }

    @Test
    void reloadRebuildsLootboxesFromDisk() throws IOException {
        // Renames the spinning key in config.yml on disk, so mega appearing and spinning vanishing
        // proves the reload re-read the file.
        Files.writeString(config(), Files.readString(config()).replace("\n  spinning:\n", "\n  mega:\n"));
        run("lootbox reload");
        assertNotNull(plugin.getLootboxManager().findLootbox("mega"));
        assertNull(plugin.getLootboxManager().findLootbox("spinning"));

        // The second edit is reloaded by a player rather than the console, so both paths must
        // re-read the file.
        Files.writeString(config(), Files.readString(config()).replace("number-of-picks: 3", "number-of-picks: 5"));
        run("chat Steve lootbox reload");
        assertEquals(5, plugin.getLootboxManager().findLootbox("common").getNumberOfPicks());
    }

    @Test
    void giveHandsTaggedLootboxesAndDropsWhatDoesNotFit() {
        assertTrue(run("lootbox give Steve common 2").contains("[console] §aYou have given Steve x2 common lootboxes"));
        ItemStack given = player("Steve").getInventory().getItem(0);
        assertEquals(2, given.getAmount());
        assertEquals("common", new NBTItem(given).getString("LOOTBOXES.id"));

        // Slots 1 to 35 hold stone, so only the stack of 2 in slot 0 has room: 70 more fill it to
        // 64 (62 added), and the 8 left over are dropped.
        for (int slot = 1; slot < 36; slot++) {
            player("Steve").getInventory().setItem(slot, new ItemStack(Material.STONE));
        }
        List<String> printed = run("lootbox give Steve common 70");
        assertEquals(64, player("Steve").getInventory().getItem(0).getAmount());
        assertTrue(printed.stream().anyMatch(line -> line.startsWith("[world] 8 x CHEST")), printed::toString);
        assertTrue(printed.contains("[Steve] §cYour inventory is full, so the lootbox has been dropped on the ground."));
        // Without an amount, one lootbox is given, and with the inventory still full each of the
        // two commands drops one chest.
        assertEquals(2, count(run("chat Steve lootbox give Steve common", "lootbox grant common Steve 1"), "[world] 1 x CHEST"));

        // Errors come in this order: too few arguments, unknown player, unknown lootbox; a single
        // lootbox is worded with "a" rather than "x1".
        assertEquals(List.of("[console] §cUsage: /lootbox give <player> <id> (amount)",
                "[console] §cThe player 'Bob' has not been found.",
                "[console] §cThe lootbox 'nope' has not been found.",
                "[Steve] §aYou have given Alex a spinning lootbox"),
                run("lootbox give Steve", "lootbox give Bob common", "lootbox give Steve nope 2", "chat Steve lootbox give Alex spinning"));
    }

    @Test
    void grantTakesTheLootboxFirst() {
        // grant takes the id before the player, the reverse of give, so swapping them makes the
        // last assertion's player lookup fail on common.
        assertEquals(List.of("[Steve] §aYou have given Alex x3 spinning lootboxes", "[console] §aYou have given Alex a common lootbox"),
                run("chat Steve lootbox grant spinning Alex 3", "lootbox grant common Alex"));
        assertEquals("spinning", new NBTItem(player("Alex").getInventory().getItem(0)).getString("LOOTBOXES.id"));
        assertEquals(3, player("Alex").getInventory().getItem(0).getAmount());
        assertEquals("common", new NBTItem(player("Alex").getInventory().getItem(1)).getString("LOOTBOXES.id"));
        assertEquals(List.of("[console] §cThe player 'common' has not been found."), run("lootbox grant Alex common"));
    }

    @Test
    void displayOpensThePreviewForTheNamedPlayer() {
        assertTrue(run("lootbox display common Alex").contains("[menu Alex] §8Common Lootbox rewards"));
        assertTrue(run("chat Steve lootbox display spinning").contains("[menu Steve] §8Spinning Lootbox rewards"));
        // From the console the player argument is required; a player may leave it out to preview
        // the lootbox for themselves.
        assertEquals(List.of("[console] §cLootbox 'nope' not found!", "[Steve] §cUsage: /lootbox display <id> (player)",
                "[console] §cUsage: /lootbox display <id> <player>", "[console] §cThe player 'Bob' has not been found."),
                run("lootbox display nope Alex", "chat Steve lootbox display", "lootbox display common", "lootbox display common Bob"));
    }

    @Test
    void noArgumentOpensThePreviewOfTheLootboxHeldElseTheOverview() {
        assertTrue(run("chat Alex lootbox").contains("[menu Alex] §8Lootboxes"));
        // Once Alex holds a spinning lootbox, the bare command opens its preview instead of the
        // overview.
        run("close Alex", "lootbox give Alex spinning");
        assertTrue(run("chat Alex lootbox").contains("[menu Alex] §8Spinning Lootbox rewards"));
        assertTrue(run("chat Steve lootbox preview").contains("[menu Steve] §8Lootboxes"));
    }

    @Test
    void adminGateAndHelp() {
        assertEquals(List.of("[Alex] §cYou are lacking permission 'lootboxes.admin'"), run("chat Alex lootbox give Alex common"));
        List<String> help = run("lootbox");
        assertEquals(6, help.size());
        assertEquals("[console] §6/lootbox §7- the lootboxes, or the rewards of the one you hold", help.get(0));
        // An unknown subcommand from an operator prints the same six help lines.
        assertEquals(6, count(run("chat Steve lootbox open"), "[Steve] §6/lootbox"));
    }

    @Test
    void tabCompletion() {
        // Completions narrow to what is typed: subcommands, players starting with a, lootboxes
        // starting with c or s, suggested amounts, and then every online player after a display
        // id.
        assertEquals(List.of("[reload, give, preview, display]", "[Alex]", "[common]", "[1, 10]", "[spinning]", "[Steve, Alex]"),
                run("tab Steve lootbox ", "tab Steve lootbox give a", "tab Steve lootbox give Alex c", "tab Steve lootbox give Alex common 1",
                        "tab Steve lootbox display s", "tab Steve lootbox display spinning "));
    }
}
