// Stand-in for Bukkit's UnsafeValues: the item keeps the tag it is given.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class UnsafeValues {

    public ItemStack modifyItemStack(ItemStack stack, String arguments) {
        return new ItemStack(stack, arguments);
    }
}
