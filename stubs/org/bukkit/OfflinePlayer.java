// Stand-in for Bukkit's OfflinePlayer: the one member that a scoreboard reads.
package org.bukkit;

public interface OfflinePlayer {

    String getName();
}
