/* Stand-in for the Paper API's Entity: something in the world at a place; no physics run, so velocity is not kept. */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {

    private Location location;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public void setVelocity(Vector velocity) {
    }

    public void remove() {
        if (getWorld().getEntities().remove(this)) {
            Bukkit.print("[world] " + getClass().getSimpleName() + " removed at " + location);
        }
    }
}
