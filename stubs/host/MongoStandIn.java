/*
 * Stand-in for the MongoDB server: mongo-java-server, in memory, listening on this machine on the port that
 * config.yml's settings.mongo.uri names (plugins/Lootbox/config.yml if there is one, else the bundled one).
 * Its data lasts as long as it runs.
 */
package host;

import com.mongodb.ConnectionString;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MongoStandIn {

    private MongoStandIn() {
    }

    public static void main(String[] args) throws Exception {
        File config = new File("plugins/Lootbox/config.yml");
        String uri;
        try (InputStream in = config.exists() ? new FileInputStream(config) : MongoStandIn.class.getClassLoader().getResourceAsStream("config.yml")) {
            uri = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .filter(line -> line.trim().startsWith("uri:")).findFirst().orElseThrow()
                    .replaceAll(".*?uri: *\"?([^\"]*)\"?", "$1");
        }
        String[] hostAndPort = new ConnectionString(uri).getHosts().get(0).split(":");
        try {
            new MongoServer(new MemoryBackend()).bind(hostAndPort[0], hostAndPort.length > 1 ? Integer.parseInt(hostAndPort[1]) : 27017);
        } catch (Exception exception) {
            System.out.println("MongoDB stand-in not started: " + String.join(":", hostAndPort) + " is taken (" + exception.getMessage() + ")");
            System.exit(1);
        }
        System.out.println("MongoDB stand-in listening on " + String.join(":", hostAndPort));
        Thread.currentThread().join();
    }
}
