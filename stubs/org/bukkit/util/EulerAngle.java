/* Stand-in for the Paper API's EulerAngle: a pose, in radians. */
package org.bukkit.util;

public record EulerAngle(double x, double y, double z) {
}
