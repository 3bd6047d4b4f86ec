// Stand-in for Bukkit's Team: a prefix for the entries it holds.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {

    private final Scoreboard scoreboard;
    final Set<String> entries = new HashSet<>();
    String prefix = "";

    Team(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void addPlayer(OfflinePlayer player) {
        entries.add(player.getName());
    }

    /**
     * Bukkit throws if already unregistered; this stub ignores that.
     */
    public void unregister() {
        scoreboard.teams.remove(this);
    }
}
