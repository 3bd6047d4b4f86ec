// Stand-in for Bukkit's ItemStack: what the item is, and the tag that UnsafeValues.modifyItemStack set.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

    private final String description;

    public ItemStack(Material type, int amount, short damage) {
        description = amount + " " + type + ":" + damage;
    }

    public ItemStack(ItemStack stack, String tag) {
        description = stack.description + " " + tag;
    }

    @Override
    public String toString() {
        return description;
    }
}
