/* Stand-in for the Paper API's World: the entities in it; particles are the renderer's and are not drawn. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class World {

    private final List<Entity> entities = new ArrayList<>();

    public Entity spawnEntity(Location location, EntityType type) {
        // Every type gives an ArmorStand, whereas the real World spawns the type asked for.
        Entity entity = new ArmorStand(location.clone());
        entities.add(entity);
        Bukkit.print("[world] " + type + " spawned at " + location);
        return entity;
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.print("[world] " + item + " dropped at " + location);
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
