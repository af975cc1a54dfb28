/*
 * Opens lootboxes by using the held item and checks what each type hands out. A chest lootbox
 * shows a pick menu and runs a give command for each reward picked. A spinning lootbox spawns a
 * ring of armor stands that circle for a while and then runs its rewards. Untagged items and
 * placing a lootbox as a block are also covered.
 */
package wtf.casper.lootbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OpeningTest extends ServerTest {

    @BeforeEach
    void join() {
        enable();
        run("join Steve", "join Alex");
    }

    @Test
    void chestLootboxHandsOutEachPickOnceByClickOrOnClosing() {
        run("lootbox give Steve common 3", "lootbox give Alex common 1");
        assertTrue(run("use Steve").contains("[menu Steve] §8Pick 3 rewards"));
        assertEquals(2, player("Steve").getInventory().getItemInMainHand().getAmount());
        // The fourth click goes beyond the three picks, and the second use comes within 400 ms and
        // is ignored, so there are only three give commands and three revealed slots.
        List<String> printed = run("click Steve 0", "click Steve 1", "click Steve 2", "click Steve 3", "close Steve", "use Steve");
        assertEquals(3, count(printed, "[server command] give Steve "));
        assertEquals(3, count(printed, "[menu Steve] slot "));
        assertTrue(printed.get(1).matches("\\[menu Steve] slot 0: 1 x (COAL|IRON_INGOT|DIAMOND) .*"), printed::toString);
        assertEquals(2, player("Steve").getInventory().getItemInMainHand().getAmount(), "a second use within 400 ms is ignored");

        // Alex clicks once and then closes the menu; the two picks left are handed out on closing,
        // for three gives in all, and the single lootbox is used up.
        printed = run("use Alex", "click Alex 4", "close Alex");
        assertEquals(Material.AIR, player("Alex").getInventory().getItemInMainHand().getType());
        assertEquals(3, count(printed, "[server command] give Alex "));
    }

    @Test
    void untaggedLootboxIsFoundByItsLoreOnlyWithOldItemSupport() {
        ItemStack untagged = plugin.getLootboxManager().findLootbox("common").getBoxItem().clone();
        // Clearing the tags removes the LOOTBOXES.id marker, so the item can be matched only by
        // its lore.
        untagged.getTags().clear();
        player("Steve").getInventory().setItemInMainHand(untagged);
        assertEquals(List.of(), run("use Steve"));

        // The untagged item is matched only when old-item-support is on; it is then opened and
        // taken from slot 0.
        plugin.getYamlConfig().set("settings.old-item-support", true);
        assertTrue(run("use Steve").contains("[menu Steve] §8Pick 3 rewards"));
        assertNull(player("Steve").getInventory().getItem(0));
    }

    @Test
    void spinningLootboxCirclesTheBlockThenRunsTheLastRewardsAndTheGodItem() throws InterruptedException {
        // Using the lootbox while aiming at air opens nothing: the item stays and no entity
        // appears.
        run("lootbox give Steve spinning", "use Steve air");
        assertEquals(1, player("Steve").getInventory().getItemInMainHand().getAmount());
        assertEquals(List.of(), Bukkit.getWorld().getEntities());

        // The wait outlasts the 400 ms guard between uses, so the next use is taken.
        Thread.sleep(450);
        run("use Steve");
        assertEquals(Material.AIR, player("Steve").getInventory().getItemInMainHand().getType());
        // The first three entities form the ring; the fourth, at index 3, is the centre stand that
        // holds the god item.
        List<Entity> ring = new ArrayList<>(Bukkit.getWorld().getEntities().subList(0, 3));
        assertEquals(4, Bukkit.getWorld().getEntities().size());

        List<String> printed = new ArrayList<>();
        double lastX = Double.NaN;
        // For 99 ticks each stand stays 2.0 from the ring's centre, the configured radius, and the
        // first stand moves every tick.
        for (int tick = 1; tick < 100; tick++) {
            printed.addAll(tick(1));
            double centreX = ring.stream().mapToDouble(stand -> stand.getLocation().getX()).average().orElseThrow();
            double centreZ = ring.stream().mapToDouble(stand -> stand.getLocation().getZ()).average().orElseThrow();
            for (Entity stand : ring) {
                assertEquals(2.0, Math.hypot(stand.getLocation().getX() - centreX, stand.getLocation().getZ() - centreZ), 1e-9);
            }
            assertNotEquals(lastX, ring.get(0).getLocation().getX());
            lastX = ring.get(0).getLocation().getX();
        }
        assertEquals(4, Hologram.getCachedHolograms().size());
        for (Entity stand : ring) {
            assertTrue(List.of(Material.GOLD_INGOT, Material.EMERALD).contains(((ArmorStand) stand).getItem(EquipmentSlot.HAND).getType()));
            assertTrue(Hologram.getCachedHolograms().stream().anyMatch(hologram -> hologram.getLocation().toString().equals(stand.getLocation().add(0, 2.5, 0).toString())));
        }
        ArmorStand centre = (ArmorStand) Bukkit.getWorld().getEntities().get(3);
        assertTrue(List.of(Material.DIAMOND, Material.NETHER_STAR).contains(centre.getItem(EquipmentSlot.HAND).getType()));
        assertEquals(0, count(printed, "[server command]"));

        // 61 more ticks, 160 in all, end the opening: entities and holograms are gone, the three
        // ring rewards have each run once, and the god reward has run once.
        printed.addAll(tick(61));
        assertEquals(List.of(), Bukkit.getWorld().getEntities());
        assertEquals(0, Hologram.getCachedHolograms().size());
        assertEquals(3, printed.stream().filter(line -> line.matches("\\[server command] give Steve (gold_ingot 8|emerald 4)")).count());
        assertEquals(1, printed.stream().filter(line -> line.matches("\\[server command] give Steve (diamond 8|nether_star 1)")).count());
    }

    @Test
    void spinningLootboxWithoutGodItemsAndWholeNumberRadiusRunsItsRewards() throws IOException {
        // Renames spinning to plain, writes radius and radPerSec as whole numbers, and cuts the
        // file before godItems, so the lootbox has no god items and its whole-number metadata must
        // still be read.
        String config = Files.readString(config()).replace("\n  spinning:\n", "\n  plain:\n").replace("radius: 2.0", "radius: 2").replace("radPerSec: 3.0", "radPerSec: 3");
        Files.writeString(config(), config.substring(0, config.lastIndexOf("    godItems:")));
        run("lootbox reload", "lootbox give Steve plain", "use Steve");
        assertEquals(Material.AIR, player("Steve").getInventory().getItemInMainHand().getType());

        tick(1);
        assertEquals(4, Hologram.getCachedHolograms().size());
        List<String> printed = tick(160);
        assertEquals(3, count(printed, "[server command] give Steve "));
        assertEquals(List.of(), Bukkit.getWorld().getEntities());
    }

    @Test
    void lootboxIsNotPlaced() {
        run("lootbox give Steve common");
        // Placing a held lootbox is refused and the stack is kept, while an ordinary block still
        // places.
        assertTrue(run("place Steve").get(0).startsWith("[world] Steve could not place 1 x CHEST"));
        assertEquals(1, player("Steve").getInventory().getItemInMainHand().getAmount());

        player("Steve").getInventory().setItemInMainHand(new ItemStack(Material.STONE));
        assertEquals(List.of("[world] Steve placed STONE"), run("place Steve"));
    }
}
