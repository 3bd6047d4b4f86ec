// Stand-in for Bukkit's Scoreboard: objectives and teams. It prints its sidebar as a client shows it:
// the title, then each line, highest score first, as the team prefix and the entry.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Scoreboard {

    private final List<Objective> objectives = new ArrayList<>();
    final List<Team> teams = new ArrayList<>();

    /**
     * The name and criteria are ignored, so a repeated name adds a second objective, where Bukkit
     * throws IllegalArgumentException.
     */
    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective();
        objectives.add(objective);
        return objective;
    }

    /**
     * The name is ignored, so a repeated name adds another team; Bukkit throws
     * IllegalArgumentException.
     */
    public Team registerNewTeam(String name) {
        Team team = new Team(this);
        teams.add(team);
        return team;
    }

    public void resetScores(String entry) {
        for (Objective objective : objectives)
            objective.scores.remove(entry);
    }

    @Override
    public String toString() {
        StringBuilder sidebar = new StringBuilder();
        for (Objective objective : objectives)
            if (objective.slot == DisplaySlot.SIDEBAR) {
                sidebar.append("sidebar ").append(objective.displayName);
                List<Map.Entry<String, Integer>> lines = new ArrayList<>(objective.scores.entrySet());
                lines.sort((a, b) -> b.getValue() - a.getValue());
                for (Map.Entry<String, Integer> line : lines) {
                    String prefix = "";
                    for (Team team : teams)
                        if (team.entries.contains(line.getKey()))
                            prefix = team.prefix;
                    sidebar.append("\n  ").append(prefix).append(line.getKey());
                }
            }
        return sidebar.toString();
    }
}
