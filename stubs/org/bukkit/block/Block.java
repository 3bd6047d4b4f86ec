// Stand-in for Bukkit's Block: flat ground, STONE from y 0 to 63 and AIR elsewhere, until it is set.
package org.bukkit.block;

import java.util.Map;

import org.bukkit.Material;

public class Block {

    private final Map<String, Material> blocks;
    private final String key;
    private final int y;

    public Block(Map<String, Material> blocks, int x, int y, int z) {
        this.blocks = blocks;
        this.key = x + " " + y + " " + z;
        this.y = y;
    }

    public Material getType() {
        Material type = blocks.get(key);
        return type != null ? type : y >= 0 && y < 64 ? Material.STONE : Material.AIR;
    }

    public void setType(Material type) {
        blocks.put(key, type);
    }
}
