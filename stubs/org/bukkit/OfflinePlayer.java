// Stand-in for Bukkit's OfflinePlayer: its abstract members, as the API has them, so that the build
// checks that FakeOfflinePlayer implements each one.
package org.bukkit;

import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    boolean isOnline();

    String getName();

    UUID getUniqueId();

    boolean isBanned();

    boolean isWhitelisted();

    void setWhitelisted(boolean value);

    Player getPlayer();

    long getFirstPlayed();

    long getLastPlayed();

    boolean hasPlayedBefore();

    Location getBedSpawnLocation();

    boolean isOp();

    void setOp(boolean value);

    Map<String, Object> serialize();
}
