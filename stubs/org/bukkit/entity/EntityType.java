/* Stand-in for the Paper API's EntityType. */
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND
}
