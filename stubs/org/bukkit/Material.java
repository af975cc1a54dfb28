/* Stand-in for the Paper API's Material: the materials this plug-in's config.yml names. */
package org.bukkit;

public enum Material {
    AIR, STONE, CHEST, ENDER_CHEST, GRAY_STAINED_GLASS_PANE, COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, NETHER_STAR;

    public boolean isAir() {
        return this == AIR;
    }
}
