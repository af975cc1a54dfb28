/*
 * Checks what enabling and disabling the plugin do to config.yml and the cooldowns collection. The
 * tests seed or inspect MongoDB directly through cooldowns(), start and stop the plugin with
 * enable and disable, and compare lootbox definitions, stored cooldown maps and entity counts
 * before and after.
 */
package wtf.casper.lootbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import wtf.casper.lootbox.objects.LootboxObject;
import wtf.casper.lootbox.objects.LootboxType;

class LifecycleTest extends ServerTest {

    @Test
    void enableBuildsLootboxesAndDropsInvalidCooldownsOnce() throws IOException {
        UUID uuid = UUID.randomUUID();
        long now = System.currentTimeMillis();
        // One document holds three cooldowns: ten days for common, one day for spinning, and one
        // day for a lootbox id that config.yml does not define.
        cooldowns().insertOne(new Document("uuid", uuid.toString()).append("cooldowns", new Document()
                .append("common", now + TimeUnit.DAYS.toMillis(10))
                .append("spinning", now + TimeUnit.DAYS.toMillis(1))
                .append("removed", now + TimeUnit.DAYS.toMillis(1))));

        enable();

        assertEquals(List.of("common", "spinning"), plugin.getLootboxManager().getLootboxes().stream().map(LootboxObject::getId).toList());
        LootboxObject common = plugin.getLootboxManager().findLootbox("common");
        assertEquals(LootboxType.CHEST, common.getType());
        assertEquals(3, common.getAllRewards().size());
        assertEquals(1, common.getAllGodRewards().size());
        assertEquals("common", new de.tr7zw.nbtapi.NBTItem(common.getBoxItem()).getString("LOOTBOXES.id"));
        LootboxObject spinning = plugin.getLootboxManager().findLootbox("spinning");
        assertEquals(LootboxType.SPINNING, spinning.getType());
        assertEquals(2.0, spinning.getTypeMetadata().get("radius"));
        assertEquals(List.of("&6&lSpinning Lootbox", "%item%"), spinning.getHologramLines());

        // common ends later than a claim made now would: dropped; spinning is kept, and so is that of a lootbox no longer in config.yml
        assertEquals(Map.of("spinning", now + TimeUnit.DAYS.toMillis(1), "removed", now + TimeUnit.DAYS.toMillis(1)), plugin.getLootboxManager().getCooldowns().get(0).getCooldowns());
        // After pruning, the plugin writes check-cooldowns: false back to the file, so the pruning
        // runs only on the first enable.
        assertTrue(Files.readString(config()).contains("check-cooldowns: false"));
    }

    @Test
    void disableUpsertsOneDocumentAPlayer() {
        enable();
        run("join Steve", "join Alex", "op Steve", "op Alex");
        // Steve claims one lootbox and Alex claims two through overview slots 11 and 15, so two
        // players have cooldowns to save.
        run("chat Steve lootbox", "click Steve 11", "chat Alex lootbox", "click Alex 11", "click Alex 15");
        run("close Alex", "join Carl", "lootbox give Carl spinning", "use Carl");
        // Using the spinning lootbox spawns four entities, and disable must remove all of them.
        assertEquals(4, Bukkit.getWorld().getEntities().size());
        String alexId = player("Alex").getUniqueId().toString();
        disable();
        assertEquals(List.of(), Bukkit.getWorld().getEntities());
        // A second enable and disable round must upsert over the same documents rather than add
        // new ones. That leaves two documents, Steve's and Alex's, with Alex's holding both
        // cooldowns.
        enable();
        disable();

        assertEquals(2, cooldowns().countDocuments());
        Document alex = cooldowns().find(new Document("uuid", alexId)).first();
        assertEquals(2, alex.get("cooldowns", Document.class).size());
    }

    @Test
    void cooldownLastsAcrossRestarts() {
        enable();
        run("join Steve", "op Steve", "chat Steve lootbox", "click Steve 11");
        disable();

        enable();
        List<String> printed = run("join Steve", "op Steve", "chat Steve lootbox", "click Steve 11");

        // A one-day cooldown started just before the restart reads 0d 23h, so the second claim is
        // refused and no claim is announced.
        assertTrue(printed.stream().anyMatch(line -> line.startsWith("[Steve] §cYou can claim this lootbox again in 0d 23h")), printed::toString);
        assertEquals(0, count(printed, "[Steve] §aSteve claimed"));
    }
}
