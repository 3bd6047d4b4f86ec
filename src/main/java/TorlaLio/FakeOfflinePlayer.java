package TorlaLio;

import org.bukkit.OfflinePlayer;

public class FakeOfflinePlayer implements OfflinePlayer {

    private String name;

    /**
     * Creates a player that a scoreboard entry stands for
     * @param name The entry
     */
    public FakeOfflinePlayer(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

}
