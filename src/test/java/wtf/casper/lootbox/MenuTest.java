/*
 * Exercises the overview and preview menus by having players click slots. Alex holds the claim
 * permissions for both lootboxes and Steve holds neither, so Steve's claims are refused. In the
 * overview, slot 11 is common and slot 15 is spinning.
 */
package wtf.casper.lootbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tr7zw.nbtapi.NBTItem;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuTest extends ServerTest {

    @BeforeEach
    void join() {
        enable();
        run("join Steve", "join Alex", "perm Alex lootboxes.claim.common", "perm Alex lootboxes.claim.spinning");
    }

    @Test
    void claimIsBroadcastOrPersonalGivesTheLootboxAndStartsTheCooldown() {
        run("chat Alex lootbox");
        // A common claim is announced to both players and the console, while a spinning claim
        // messages only the claimer.
        assertEquals(List.of("[Steve] §aAlex claimed a Common Lootbox!", "[Alex] §aAlex claimed a Common Lootbox!", "[console] §aAlex claimed a Common Lootbox!"),
                run("click Alex 11"));
        assertEquals(List.of("[Alex] §6You claimed a Spinning Lootbox, Alex!"), run("click Alex 15"));
        assertEquals("common", new NBTItem(player("Alex").getInventory().getItem(0)).getString("LOOTBOXES.id"));
        assertEquals("spinning", new NBTItem(player("Alex").getInventory().getItem(1)).getString("LOOTBOXES.id"));
        assertEquals(1, player("Alex").getInventory().getItem(0).getAmount());
    }

    @Test
    void claimIsRefusedWithoutPermissionWithAFullInventoryAndOnCooldown() {
        run("chat Steve lootbox");
        assertEquals(List.of("[Steve] §cYou may not claim this lootbox."), run("click Steve 11"));
        // All 36 main inventory slots are filled, so the claim is refused for lack of room rather
        // than for a cooldown.
        for (int slot = 0; slot < 36; slot++) {
            player("Alex").getInventory().setItem(slot, new ItemStack(Material.STONE));
        }
        run("chat Alex lootbox");
        assertEquals(List.of("[Alex] §cYour inventory is full."), run("click Alex 11"));

        // Freeing slot 0 lets the claim succeed and start the one-day cooldown; freeing it again
        // leaves the cooldown as the only reason the next click is refused.
        player("Alex").getInventory().setItem(0, null);
        run("chat Alex lootbox", "click Alex 11");
        player("Alex").getInventory().setItem(0, null);
        List<String> printed = run("click Alex 11");
        assertEquals(1, printed.size());
        // The time left reads as a full day or as 23h 59m 5x s, depending on whether a second has
        // passed since the claim.
        assertTrue(printed.get(0).matches("\\[Alex] §cYou can claim this lootbox again in (1d 0h 0m 0s|0d 23h 59m 5\\ds)\\."), printed::toString);
        assertNull(player("Alex").getInventory().getItem(0));
    }

    @Test
    void rightClickOpensThePreview() {
        run("chat Steve lootbox");
        assertTrue(run("click Steve 15 right").contains("[menu Steve] §8Spinning Lootbox rewards"));
    }

    @Test
    void previewShowsFillerRowsThenGodRewardsThenRewardsAndReopensTheOverview() {
        List<String> menu = run("lootbox display common Alex");
        // The corners of the top and bottom rows hold glass filler; the second row starts with the
        // god reward, then the three rewards, and slot 13 is empty.
        for (int slot : new int[]{0, 8, 27, 35}) {
            assertEquals("  " + slot + ": 1 x GRAY_STAINED_GLASS_PANE \"§7\"", slot(menu, slot));
        }
        assertEquals(List.of("  9: 1 x NETHER_STAR \"§dNether Star\"", "  10: 1 x COAL \"§8Coal\"", "  11: 1 x IRON_INGOT \"§fIron\"",
                "  12: 1 x DIAMOND \"§bDiamond\"", "  13: -"), List.of(slot(menu, 9), slot(menu, 10), slot(menu, 11), slot(menu, 12), slot(menu, 13)));

        // Closing prints nothing at once; the overview reopens one tick later.
        assertEquals(List.of(), run("close Alex"));
        assertTrue(tick(1).contains("[menu Alex] §8Lootboxes"));
    }
}
