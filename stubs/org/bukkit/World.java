// Stand-in for Bukkit's World: a flat world (see Block) whose entities the stand-in server keeps.
// It saves nothing, and effects and sounds do nothing: there is no client.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

import standin.StandInServer;

public class World {

    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(blocks, x, y, z);
    }

    public <T extends Entity> List<T> getEntitiesByClass(Class<T> cls) {
        List<T> found = new ArrayList<>();
        for (Entity entity : StandInServer.entities)
            if (entity.getWorld() == this && cls.isInstance(entity))
                found.add(cls.cast(entity));
        return found;
    }

    /**
     * Only each entity's location is tested against the box half-sizes, where Bukkit tests the
     * entities' bounding boxes.
     */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : getEntitiesByClass(Entity.class)) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z)
                found.add(entity);
        }
        return found;
    }

    /** Only armor stands are spawned in the stand-in. */
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // Any class other than ArmorStand throws ClassCastException here, where Bukkit spawns the
        // class asked for.
        T entity = clazz.cast(new ArmorStand(location));
        StandInServer.entities.add(entity);
        return entity;
    }

    public void setAutoSave(boolean value) {
    }

    public void playEffect(Location location, Effect effect, int data) {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }
}
