/*
 * Keeps a sidebar scoreboard whose lines come from a list of strings. setScores supplies the list
 * and updateScoreboard renders it by comparing it with the list from the previous render, with
 * each shown line backed by a BoardLine keyed by its text, whose team and value entry are created
 * and removed together. Players are attached once through setScoreboard, and burnBoard removes the
 * lines for the current list.
 */
package TorlaLio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class GameScoreboard {

    private Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
    /**
     * The "dummy" criterion means scores change only when this code sets them.
     */
    private Objective obj = board.registerNewObjective("board", "dummy");

    /**
     * Holds the list rendered last. Because setScores stores the caller's list without copying and
     * updateScoreboard assigns that same reference here, mutating one list in place and passing it
     * again leaves every entry equal to its previous one, and nothing is redrawn.
     */
    private List<String> lastUpdate = new ArrayList<>();
    private List<String> scores = new ArrayList<>();
    private List<Player> players = new ArrayList<>();
    private Map<String,BoardLine> blines = new HashMap<>();

    /**
     * Creates a new GameScoreboard
     * @param title The title of the scoreboard
     */
    public GameScoreboard(String title) {
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        setTitle(title);
    }

    /**
     * Sets the title for the scoreboard
     * @param title The title
     */
    public void setTitle(String title) {
        obj.setDisplayName(title);
    }

    /**
     * Sets the scores for the scoreboard
     * @param scores The scores
     */
    public void setScores(List<String> scores) {
        this.scores = scores;
    }

    /**
     * Sets the scoreboard for the player
     * @param p The player
     */
    public void setScoreboard(Player p) {
        // The membership check stops a player being added twice.
        if (!players.contains(p)) {
            p.setScoreboard(board);
            players.add(p);
        }
    }

    /**
     * Clears the scoreboard
     */
    public void burnBoard() {
        // Only lines whose text is in the current list are removed; lines from an older list stay
        // on the board.
        for (int i = 0; i < scores.size(); i++) {
            if (blines.containsKey(scores.get(i))) {
                BoardLine line = blines.get(scores.get(i));
                line.getTeam().unregister();
                board.resetScores(line.getValue());
                blines.remove(scores.get(i));
            }
        }
    }

    /**
     * Updates the scoreboard
     */
    public void updateScoreboard() {
        // With an unchanged size, lines are compared by position. A line's score is size - i, so
        // the first entry ranks highest and shows at the top; three lines get scores 2, 1 and 0.
        if (scores.size() == lastUpdate.size()) {
            int size = scores.size() - 1;
            for (int i = 0; i <= size; i++) {
                String entry = scores.get(i);
                String last = lastUpdate.get(i);
                if (!entry.equals(last)) {
                    // The old text is removed only if it appears nowhere in the new list; text
                    // that moved is handled below by unregistering its team and resetting its old
                    // score before the line is recreated.
                    if (blines.containsKey(last) && !scores.contains(last)) {
                        BoardLine line = blines.get(last);
                        line.getTeam().unregister();
                        board.resetScores(line.getValue());
                        blines.remove(lastUpdate.get(i));
                    }
                    if (blines.containsKey(entry)) {
                        BoardLine moved = blines.get(entry);
                        moved.getTeam().unregister();
                        board.resetScores(moved.getValue());
                    }
                    BoardLine line = new BoardLine(this, entry);
                    Score s = obj.getScore(new FakeOfflinePlayer(line.getValue()));
                    s.setScore(size - i);
                    blines.put(scores.get(i),line);
                }
            }
        } else {
            // A size change triggers a full rebuild: every previously shown line is removed, then
            // each entry is created again with fresh scores.
            for (int i=0; i<lastUpdate.size();i++) {
                if (blines.containsKey(lastUpdate.get(i))) {
                    BoardLine line = blines.get(lastUpdate.get(i));
                    line.getTeam().unregister();
                    board.resetScores(line.getValue());
                    blines.remove(lastUpdate.get(i));
                }
            }
            int size = scores.size() - 1;
            for (int i = 0; i <= size; i++) {
                BoardLine line = new BoardLine(this, scores.get(i));
                Score s = obj.getScore(new FakeOfflinePlayer(line.getValue()));
                s.setScore(size - i);
                blines.put(scores.get(i),line);
            }
        }
        lastUpdate = scores;
    }

    /**
     * Gets the scoreboard
     * @return The scoreboard object assigned to this GameScoreboard
     */
    public Scoreboard get() {
        return board;
    }

}
