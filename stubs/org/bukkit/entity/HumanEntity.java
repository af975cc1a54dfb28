/* Stand-in for the Paper API's HumanEntity: an entity with a name. */
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends Entity {

    private final String name;

    public HumanEntity(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
