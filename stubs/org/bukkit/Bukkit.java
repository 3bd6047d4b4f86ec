// Stand-in for Bukkit's Bukkit: its static calls answered by the stand-in server of stubs/standin.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

import standin.StandInServer;

public final class Bukkit {

    public static PluginManager getPluginManager() {
        return new PluginManager();
    }

    public static List<World> getWorlds() {
        return new ArrayList<>(StandInServer.worlds);
    }

    public static World getWorld(String name) {
        for (World world : StandInServer.worlds)
            if (world.getName().equals(name))
                return world;
        return null;
    }

    public static World createWorld(WorldCreator creator) {
        World world = getWorld(creator.name());
        if (world == null)
            StandInServer.worlds.add(world = new World(creator.name()));
        return world;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(StandInServer.players);
    }

    public static CommandSender getConsoleSender() {
        return StandInServer.console;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        StandInServer.dispatch(sender, commandLine);
        return true;
    }

    public static String getBukkitVersion() {
        // The version comes from the bukkit.version system property, 1.12.2-R0.1-SNAPSHOT by
        // default, not from a running server as in Bukkit.
        return System.getProperty("bukkit.version", "1.12.2-R0.1-SNAPSHOT");
    }

    public static ScoreboardManager getScoreboardManager() {
        return new ScoreboardManager();
    }

    public static UnsafeValues getUnsafe() {
        return new UnsafeValues();
    }

    public static void shutdown() {
        StandInServer.stop();
    }
}
