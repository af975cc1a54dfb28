/* Stand-in for DecentHolograms' DHAPI: creates and changes holograms, known by name; drawing them is the renderer's. */
package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.List;

import org.bukkit.Location;

public final class DHAPI {

    private DHAPI() {
    }

    public static Hologram createHologram(String name, Location location, List<String> lines) {
        if (Hologram.getByName(name) != null) {
            throw new IllegalArgumentException("Hologram with name " + name + " already exists!");
        }
        return new Hologram(name, location, lines);
    }

    public static void moveHologram(Hologram hologram, Location location) {
        // Only the stored place changes here; the real DHAPI also moves the lines that players
        // see.
        hologram.setLocation(location);
    }

    public static void setHologramLines(Hologram hologram, List<String> lines) {
        hologram.getPage(0).setLines(lines);
    }

    public static void setHologramLine(Hologram hologram, int index, String line) {
        hologram.getPage(0).getLines().set(index, line);
    }
}
