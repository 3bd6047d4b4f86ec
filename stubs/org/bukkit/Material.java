// Stand-in for Bukkit's Material: the blocks of the stand-in's flat worlds and the egg's head.
package org.bukkit;

public enum Material {
    AIR(false), STONE(true), SKULL_ITEM(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
