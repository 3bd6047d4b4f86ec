/*
 * Gives BoardLine a player object for a scoreboard entry that carries nothing but its name. Every
 * query answers as for someone who never joined: offline, not banned, not whitelisted, not op, no
 * Player, no bed spawn, and 0 for first and last played. The three setters store nothing. The UUID
 * and the serialized map both come from the name alone, so two instances with one name give the
 * same UUID and the same map.
 */
package TorlaLio;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class FakeOfflinePlayer implements OfflinePlayer {

    private String name;

    /**
     * Creates a player that a scoreboard entry stands for: it never played, is never online and holds no rights
     * @param name The entry
     */
    public FakeOfflinePlayer(String name) {
        this.name = name;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        // nameUUIDFromBytes hashes the name's bytes, taken in the platform charset, into a fixed
        // UUID.
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    @Override
    public boolean isBanned() {
        return false;
    }

    // 1.8's API asks for it
    public void setBanned(boolean banned) {
    }

    @Override
    public boolean isWhitelisted() {
        return false;
    }

    @Override
    public void setWhitelisted(boolean value) {
    }

    @Override
    public Player getPlayer() {
        return null;
    }

    @Override
    public long getFirstPlayed() {
        return 0;
    }

    @Override
    public long getLastPlayed() {
        return 0;
    }

    @Override
    public boolean hasPlayedBefore() {
        return false;
    }

    @Override
    public Location getBedSpawnLocation() {
        return null;
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void setOp(boolean value) {
    }

    @Override
    public Map<String, Object> serialize() {
        return Collections.<String, Object>singletonMap("name", name);
    }

}
