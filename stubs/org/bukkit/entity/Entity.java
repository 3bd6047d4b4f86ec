// Stand-in for Bukkit's Entity: where it is. The stand-in server keeps every entity, players included.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

import standin.StandInServer;

public class Entity {

    private Location location;

    public Entity(Location location) {
        this.location = location.clone();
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

    public void remove() {
        StandInServer.entities.remove(this);
    }
}
