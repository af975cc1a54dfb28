/*
 * Base for the plugin tests. Before each test it starts an in-memory mongo-java-server on a free
 * port and writes the bundled config.yml into a temporary server folder, with its MongoDB URI
 * pointed at that server. After each test it disables the plugin if it is still enabled, then
 * shuts both down. run and tick clear the shared printed buffer, act, and return a copy of what
 * was printed, which slot and count then search by prefix.
 */
package wtf.casper.lootbox;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import host.Console;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in host, as its console does, with MongoDB being mongo-java-server on a free port.
 */
abstract class ServerTest {

    @TempDir
    Path serverFolder;
    LootboxPlugin plugin;
    private MongoServer mongo;
    private MongoClient client;

    @BeforeEach
    void startMongo() throws IOException {
        mongo = new MongoServer(new MemoryBackend());
        // bind() picks a free port, so the default localhost:27017 URI in config.yml is rewritten
        // to point at it.
        String uri = "mongodb://localhost:" + mongo.bind().getPort();
        client = MongoClients.create(uri);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(config().getParent());
            Files.writeString(config(), new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("mongodb://localhost:27017", uri));
        }
    }

    @AfterEach
    void stopServers() {
        // A test may already have disabled the plugin; disable sets plugin to null, so it is not
        // stopped twice.
        if (plugin != null) {
            disable();
        }
        client.close();
        mongo.shutdownNow();
    }

    void enable() {
        plugin = (LootboxPlugin) Console.start(serverFolder.toFile());
    }

    void disable() {
        Console.stop();
        plugin = null;
    }

    Path config() {
        return serverFolder.resolve("plugins/Lootbox/config.yml");
    }

    MongoCollection<Document> cooldowns() {
        return client.getDatabase("lootbox").getCollection("cooldowns");
    }

    /** Types the lines at the console; returns what the server showed. */
    List<String> run(String... lines) {
        Bukkit.printed.clear();
        for (String line : lines) {
            Console.handle(line);
        }
        // A copy is returned because the next run or tick clears the shared list.
        return new ArrayList<>(Bukkit.printed);
    }

    List<String> tick(int ticks) {
        Bukkit.printed.clear();
        for (int tick = 0; tick < ticks; tick++) {
            Bukkit.getScheduler().tick();
        }
        return new ArrayList<>(Bukkit.printed);
    }

    Player player(String name) {
        return Bukkit.getPlayerExact(name);
    }

    /** What the server printed for the slot of the menu it showed. */
    static String slot(List<String> printed, int slot) {
        // Menu lines are indented by two spaces and start with the slot number and a colon;
        // orElseThrow fails the test if that slot was not printed.
        return printed.stream().filter(line -> line.startsWith("  " + slot + ": ")).findFirst().orElseThrow();
    }

    static long count(List<String> printed, String start) {
        return printed.stream().filter(line -> line.startsWith(start)).count();
    }
}
