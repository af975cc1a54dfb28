/* Stand-in for the Paper API's ArmorStand: it keeps what it holds; how it looks and what players may take from it are the renderer's and the client's, not kept. */
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStand extends Entity {

    public enum LockType {
        REMOVING_OR_CHANGING
    }

    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public ArmorStand(Location location) {
        super(location);
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        items.put(slot, item);
    }

    public ItemStack getItem(EquipmentSlot slot) {
        return items.get(slot);
    }

    public void setGravity(boolean gravity) {
    }

    public void setInvisible(boolean invisible) {
    }

    public void setInvulnerable(boolean invulnerable) {
    }

    public void setBasePlate(boolean basePlate) {
    }

    public void addEquipmentLock(EquipmentSlot slot, LockType lockType) {
    }

    public void setRightArmPose(EulerAngle pose) {
    }

    public void addDisabledSlots(EquipmentSlot... slots) {
    }
}
