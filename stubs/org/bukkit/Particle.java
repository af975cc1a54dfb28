/* Stand-in for the Paper API's Particle. */
package org.bukkit;

public enum Particle {
    CLOUD
}
