/* Stand-in for DecentHolograms' Hologram: lines of text at a place, on one page. */
package eu.decentsoftware.holograms.api.holograms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

public class Hologram {

    private static final Map<String, Hologram> holograms = new LinkedHashMap<>();

    private final String name;
    private final HologramPage page = new HologramPage();
    private Location location;

    public Hologram(String name, Location location, List<String> lines) {
        this.name = name;
        this.location = location.clone();
        page.setLines(lines);
        holograms.put(name, this);
    }

    public static Hologram getByName(String name) {
        return holograms.get(name);
    }

    public static Collection<Hologram> getCachedHolograms() {
        return holograms.values();
    }

    public HologramPage getPage(int index) {
        // The index is ignored, since this stub has one page; the real Hologram keeps many pages.
        return page;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public void delete() {
        holograms.remove(name);
    }

    public static class HologramPage {

        /** The height of one line of text, in blocks. */
        private static final double LINE_HEIGHT = 0.3;

        private List<String> lines = new ArrayList<>();

        public List<String> getLines() {
            return lines;
        }

        public void setLines(List<String> lines) {
            this.lines = new ArrayList<>(lines);
        }

        public double getHeight() {
            // Every line counts as 0.3 blocks; a real page adds up each line's own height.
            return lines.size() * LINE_HEIGHT;
        }
    }
}
