package ElmeDor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs the plugin in the stand-in server, as its console would. */
abstract class StandInTest {

	/**
	 * A fresh folder for each test, so no config or map carries over.
	 */
	@TempDir
	File folder;

	void start() throws ReflectiveOperationException {
		// Calling this again reloads the plugin from the same folder, reading what the last run
		// saved.
		StandInServer.load(folder);
		StandInServer.enable();
	}

	/** The console actions' output. */
	String run(String... lines) throws UnsupportedEncodingException {
		return capture(() -> {
			for (String line : lines)
				StandInServer.exec(line);
		});
	}

	String capture(Runnable action) throws UnsupportedEncodingException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// UTF-8 on both sides, so the section signs of colour codes survive the capture.
		StandInServer.out = new PrintStream(output, true, "UTF-8");
		action.run();
		StandInServer.out = System.out;
		return output.toString("UTF-8");
	}

	/** The lobby at 10 65 10 and map "arena" with spawns at 5 64 5 and -5 64 -5, set with /elmedor; then the restart that loads it. */
	void startWithArena() throws Exception {
		start();
		run("join Admin", "move Admin 10 65 10", "cmd Admin elmedor setlobby", "move Admin 5 64 5",
				"cmd Admin elmedor addspawn arena", "move Admin -5 64 -5", "cmd Admin elmedor addspawn arena");
		start();
	}

	/** Three players, the countdown shortened to 1 s: 40 ticks later the game has started. */
	String startGame() throws Exception {
		startWithArena();
		// The 40 ticks leave room for the 1 s countdown to end.
		return run("join A", "join B", "join C", "cmd A elmedor start 1", "tick 40");
	}

	Player player(String name) {
		for (Player player : Bukkit.getOnlinePlayers())
			if (player.getName().equals(name))
				return player;
		return null;
	}
}
