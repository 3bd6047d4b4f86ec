// Stand-in for Bukkit's PlayerInventory: players in the stand-in carry no items, so there is nothing to clear.
package org.bukkit.inventory;

public class PlayerInventory {

    public void clear() {
    }
}
