// Stand-in for Bukkit's ArmorStand: it shows where it is and what it wears. The stand-in has no
// physics and no client, so gravity, marker, size, base plate and visibility change nothing here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends Entity {

    private ItemStack helmet;

    public ArmorStand(Location location) {
        super(location);
    }

    public void setGravity(boolean gravity) {
    }

    public void setMarker(boolean marker) {
    }

    public void setSmall(boolean small) {
    }

    public void setBasePlate(boolean basePlate) {
    }

    public void setVisible(boolean visible) {
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    @Override
    public String toString() {
        return "ArmorStand at " + getLocation() + " helmet " + helmet;
    }
}
