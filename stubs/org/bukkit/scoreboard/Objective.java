// Stand-in for Bukkit's Objective: a title, a display slot and the scores of its entries.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {

    final Map<String, Integer> scores = new LinkedHashMap<>();
    String displayName;
    DisplaySlot slot;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Unlike Bukkit, slot isn't exclusive.
     */
    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public Score getScore(OfflinePlayer player) {
        return new Score(this, player.getName());
    }
}
