package TorlaLio;

import org.bukkit.scoreboard.Team;

public class BoardLine {

    private static int lastId;

    private Team team;
    private String value;

    /**
     * Creates a line of the scoreboard: a team of its own holds the line's entry
     * @param scoreboard The scoreboard of the line
     * @param text The text of the line: its first 16 characters are the team's prefix, the rest the entry
     */
    public BoardLine(GameScoreboard scoreboard, String text) {
        team = scoreboard.get().registerNewTeam("line" + lastId++);
        value = text;
        if (text.length() > 16) {
            team.setPrefix(text.substring(0, 16));
            value = text.substring(16);
        }
        team.addPlayer(new FakeOfflinePlayer(value));
    }

    /**
     * Gets the team of the line
     * @return The team
     */
    public Team getTeam() {
        return team;
    }

    /**
     * Gets the entry of the line
     * @return The entry that the team holds
     */
    public String getValue() {
        return value;
    }

}
