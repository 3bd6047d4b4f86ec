/*
 * Exercises the plugin end to end through StandInServer, one test per job. Each test enables the
 * plugin in its own temp folder, often through startWithArena or startGame of StandInTest, and
 * runs console lines such as join, move, tick, cmd and show. It then asserts on the captured text
 * or on the arena reached through Main.getInstance(). Expected strings spell colour codes as
 * section-sign escapes.
 */
package ElmeDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import TorlaLio.GameScoreboard;
import standin.StandInServer;

/** One test a job of shared/JOBS.md, through the plugin as the stand-in server loads it. */
class JobsTest extends StandInTest {

	@Test
	void enableWritesTheDefaultsLoadsTheArenaAndRemovesLeftoverArmorStands() throws Exception {
		start();
		File dataFolder = new File(folder, "plugins/ExplosiveEggs");
		assertTrue(new File(dataFolder, "Maps").isDirectory());
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		assertEquals(300, config.getInt("LobbyTimer"));
		assertEquals(0.2, config.getDouble("EggSpeed"));
		assertTrue(config.getBoolean("MotdDisplay.Custom"));
		assertEquals("&c&lRestarting", config.getString("MotdDisplay.Restarting"));
		assertEquals(2, config.getStringList("Commands.TimerEnd").size());
		assertEquals("&6Server.com", config.getString("Scoreboard.Line9"));

		startWithArena();
		// Loading without enabling lets an armor stand be placed in the world before the plugin
		// enables, so the empty entities listing shows that enabling removed it.
		StandInServer.load(folder);
		Bukkit.getWorlds().get(0).spawn(new Location(Bukkit.getWorlds().get(0), 0, 70, 0), ArmorStand.class);
		StandInServer.enable();
		assertEquals("", run("entities"));
		assertEquals("arena", Main.getInstance().getArena().getName());
		// The trailing space keeps a longer number such as 3000 from matching; 300 is the
		// LobbyTimer default.
		assertTrue(run("join A", "tick 20", "show A").contains("level 300 "));
	}

	@Test
	void setupCommandsWriteTheLobbyAndTheMapAndStartShortensTheCountdown() throws Exception {
		startWithArena();
		assertEquals("arena", Main.getInstance().getArena().getName());
		assertTrue(run("join Bob", "show Bob").contains("at world 10.00 65.00 10.00"));
		assertTrue(run("cmd Bob elmedor start 7", "tick 20", "show Bob").contains("level 7 "));
	}

	@Test
	void setupCommandGivesTheUsageAndRefusesTheConsole() throws Exception {
		start();
		String usage = "Usage: /elmedor setlobby | addspawn <map> | start <seconds>";
		// start() set up no arena, so the console is refused setlobby as a non-player, and start 5
		// finds no game.
		assertTrue(run("console elmedor setlobby").contains("[console] \u00a77[\u00a7bExplosiveEggs\u00a77] Only players"));
		assertTrue(run("console elmedor").contains(usage));
		assertTrue(run("console elmedor start soon").contains(usage));
		assertTrue(run("console elmedor start 5").contains("There is no game to start."));
		assertFalse(new File(folder, "plugins/ExplosiveEggs/Maps/arena.yml").exists());
	}

	@Test
	void lobbyResetsAJoiningPlayerAndSendsItBackFromTheVoid() throws Exception {
		startWithArena();
		assertTrue(run("join A", "show A").contains("at world 10.00 65.00 10.00 yaw 0.0 pitch 0.0, health 20.0/20.0, "
				+ "level 0 exp 0.0, food 20, ADVENTURE, flight allowed false, flying false, velocity 0.00,0.00,0.00, effects []"));
		// y -3 is below the lowest block; one tick must bring the player back to the lobby spot.
		assertTrue(run("move A 10 -3 10", "tick 1", "show A").contains("at world 10.00 65.00 10.00"));
	}

	@Test
	void lobbyCountdownStartsAgainWithTooFewPlayers() throws Exception {
		startWithArena();
		// Two players are too few: the 1-second countdown runs out within 60 ticks, yet the game
		// stays unstarted and the level reads 299, one under the LobbyTimer.
		assertTrue(run("join A", "join B", "cmd A elmedor start 1", "tick 60", "show A").contains("level 299 "));
		assertFalse(Main.getInstance().getArena().hasStarted());
	}

	@Test
	void gameStartSendsMorePlayersThanSpawnsToTheSpawns() throws Exception {
		// The countdown messages are searched in startGame's output and the 160 ticks after it
		// together, so either may hold them.
		String output = startGame() + run("tick 160");
		for (String name : new String[] { "A", "B", "C" }) {
			String player = run("show " + name);
			assertTrue(player.contains("at world 5.00 64.00 5.00") || player.contains("at world -5.00 64.00 -5.00"));
			assertTrue(player.contains("health 40.0/40.0, level 0 ") && player.contains("flight allowed true"));
			assertEquals(5, Main.getInstance().getArena().getHopsLeft(player(name)));
			for (int second = 5; second > 0; second--)
				assertTrue(output.contains("[" + name + "] \u00a77[\u00a7bExplosiveEggs\u00a77] \u00a7aGame starts in " + second + " second(s)"));
		}
		assertEquals(3, Main.getInstance().getArena().getPlayers().size());
	}

	@Test
	void eggsFallOnAPlayerAndBreakTheGroundTillTheyAreBelowTheWorld() throws Exception {
		startGame();
		World world = Bukkit.getWorlds().get(0);
		for (int tick = 0; tick < 400 && world.getEntitiesByClass(ArmorStand.class).isEmpty(); tick++)
			run("tick 1");
		// egg is taken before the extra destroyer egg below is spawned, so it is one the game
		// dropped.
		ArmorStand egg = world.getEntitiesByClass(ArmorStand.class).get(0);
		// Bukkit.getBukkitVersion reads this property, so version checks see 1.9 until the
		// property is cleared.
		System.setProperty("bukkit.version", "1.9-R0.1-SNAPSHOT");
		new Egg(Main.getInstance().getArena()).setDestroyer(true).spawn();
		StringBuilder output = new StringBuilder();
		Location above = egg.getLocation();
		// getLocation returns a copy, so above keeps the starting spot while the egg falls.
		assertTrue(above.getY() > 150 && above.getY() < 175, above.toString());
		assertTrue(run("entities").contains("SKULL_ITEM:3 {SkullOwner:{Id:"));
		run("move C " + above.getX() + " 64 " + above.getZ());
		for (int tick = 0; tick < 400 && egg.getLocation().getY() > 55; tick++)
			output.append(run("tick 1"));
		// The block under C, STONE until set, must be AIR once the egg has fallen past it.
		assertEquals("AIR", run("block " + above.getBlockX() + " 63 " + above.getBlockZ()).trim());
		assertFalse(run("show C").contains("health 40.0/40.0"));
		// Entity.remove drops an entity from StandInServer.entities, so this waits for the egg's
		// removal.
		for (int tick = 0; tick < 400 && StandInServer.entities.contains(egg); tick++)
			output.append(run("tick 1"));
		assertTrue(egg.getLocation().getY() < 0);
		System.clearProperty("bukkit.version");
		assertFalse(output.toString().contains("error"), output.toString());
	}

	@Test
	void hopThrowsThePlayerTillNoHopsAreLeft() throws Exception {
		startGame();
		// The first hop spends one of the 5 hops, turns flight off and sets a velocity of 0.6 on y
		// and 0.5 on z.
		String hop = run("fly A", "show A");
		assertTrue(hop.contains("[A] \u00a77[\u00a7bExplosiveEggs\u00a77] \u00a76\u00a7lHops \u00a7fleft: 4"));
		assertTrue(hop.contains("flight allowed false, flying false, velocity 0.00,0.60,0.50"));
		assertEquals("", run("fly A"));
		assertTrue(run("move A 5 64 5", "show A").contains("flight allowed true"));
		// Four more hops, each after landing, spend the rest: 5 - 1 - 4 = 0.
		assertTrue(run("fly A", "move A 5 64 5", "fly A", "move A 5 64 5", "fly A", "move A 5 64 5", "fly A",
				"move A 5 64 5", "show A").contains("left: 0"));
		assertTrue(run("show A").contains("flight allowed false"));
		assertEquals(0, Main.getInstance().getArena().getHopsLeft(player("A")));
	}

	@Test
	void eliminatedPlayersWatchAndTheLastOneWins() throws Exception {
		startWithArena();
		run("join A", "join B", "join C", "join D", "cmd A elmedor start 1", "tick 40");
		assertTrue(run("kick A").contains("[D] \u00a77[\u00a7bExplosiveEggs\u00a77] \u00a77A \u00a7adied."));
		// 40 damage equals the 40 health of a player in game, so B is out and spectates in flight.
		capture(() -> player("B").damage(40));
		assertTrue(run("show B").contains("ADVENTURE, flight allowed true, flying true"));
		// C falls into the void; with A, B and C out, D is last and wins within the same tick.
		String out = run("move C 0 -1 0", "tick 1");
		assertTrue(out.contains("[D] \u00a77[\u00a7bExplosiveEggs\u00a77] \u00a77C \u00a7adied."));
		assertTrue(out.contains("[C] \u00a77[\u00a7bExplosiveEggs\u00a77] \u00a76You are now a \u00a7bspectator."));
		assertTrue(out.contains("[B] \u00a77[\u00a7bExplosiveEggs\u00a77] D \u00a7awon the game!"));
		assertTrue(out.contains("[console] /say D won the game!\n[console] /say You can add more commands here"));
		String spectator = run("show C");
		assertTrue(spectator.contains("at world 5.00 64.00 5.00") || spectator.contains("at world -5.00 64.00 -5.00"));
		assertTrue(spectator.contains("flight allowed true, flying true") && spectator.contains("effects [BLINDNESS"));
		assertTrue(run("show D").contains("hides [B, C]"));
		// Nothing stops within the next 199 ticks; the tick after that stops the server.
		assertFalse(run("tick 199").contains("Server stopped"));
		assertTrue(run("tick 1").contains("[console] Server stopped"));
	}

	@Test
	void timerEndNamesTheSurvivorsAndRunsTheirCommands() throws Exception {
		startGame();
		// stop(null, 0) ends the game with no single winner, as the timer running out does, so all
		// three survivors are named.
		String end = capture(() -> Main.getInstance().getArena().stop(null, 0));
		assertTrue(end.contains("[B] \u00a77[\u00a7bExplosiveEggs\u00a77] Noooo you can't beat the Bunny Noooo! Winners: A,B,C,"));
		// Each of the two TimerEnd commands runs for every survivor before the next command runs.
		assertTrue(end.contains("[console] /say A won the game!\n[console] /say B won the game!\n[console] /say C won the game!\n"
				+ "[console] /say A became evil\n[console] /say B became evil\n[console] /say C became evil\n"));
		assertTrue(run("tick 200").startsWith("[console] Server stopped"));
	}

	@Test
	void scoreboardCountsDownTheTimeAndThePlayersAndIsClearedAtTheEnd() throws Exception {
		// %s takes the time left, then the players alive; the blank lines differ in colour code
		// and spaces, so none repeats another.
		String sidebar = "sidebar \u00a7e\u00a7lExplosive\u00a7a\u00a7lEggs\n  \u00a7a \n  \u00a7c\u00a7lTime Left\n  \u00a7f%s\n"
				+ "  \u00a7b  \n  \u00a7e\u00a7lPlayers Alive\n  \u00a7f%s\n  \u00a7c   \n  \u00a78-------------\n  \u00a76Server.com\n";
		startGame();
		assertTrue(run("show A").endsWith(String.format(sidebar, "10:00", 3)));
		assertTrue(run("tick 210", "show A").endsWith(String.format(sidebar, "09:59", 3)));
		assertTrue(run("quit C", "tick 20", "show A").endsWith(String.format(sidebar, "09:58", 2)));
		// With B gone only A is left, so the game ends and the sidebar keeps only its title.
		assertTrue(run("quit B", "show A").endsWith("\nsidebar \u00a7e\u00a7lExplosive\u00a7a\u00a7lEggs\n"));
		GameScoreboard swapped = new GameScoreboard("Lines");
		swapped.setScores(Arrays.asList("a", "b"));
		swapped.updateScoreboard();
		// The same two lines in swapped order must be shown swapped, with b above a.
		swapped.setScores(Arrays.asList("b", "a"));
		swapped.updateScoreboard();
		assertEquals("sidebar Lines\n  b\n  a", swapped.get().toString());
	}

	@Test
	void lateJoinerWatches() throws Exception {
		startGame();
		String late = run("join D", "show D");
		assertTrue(late.contains("[D] \u00a77[\u00a7bExplosiveEggs\u00a77] \u00a76You are now a \u00a7bspectator."));
		assertTrue(late.contains("at world 5.00 64.00 5.00") || late.contains("at world -5.00 64.00 -5.00"));
		assertTrue(late.contains("ADVENTURE, flight allowed true, flying true") && late.contains("effects [BLINDNESS"));
		assertTrue(late.contains("\u00a7e\u00a7lPlayers Alive\n  \u00a7f3"));
		assertTrue(run("show A").contains("hides [D]"));
		assertFalse(Main.getInstance().getArena().isInGame(player("D")));
		Bukkit.createWorld(new WorldCreator("lobby"));
		Main.getInstance().getConfig().set("LobbyLocation", "lobby:10:65:10:0:0");
		// Even with a lobby world loaded and LobbyLocation set into it, E joining mid-game is sent
		// to an arena spawn.
		late = run("join E", "tick 5", "show E");
		assertTrue(late.contains("at world 5.00 64.00 5.00") || late.contains("at world -5.00 64.00 -5.00"));
	}

	@Test
	void chatReachesAllAndASpectatorsChatOnlySpectators() throws Exception {
		String normal = "\u00a77[\u00a7bExplosiveEggs\u00a77] \u00a7aA: \u00a7fhi";
		start();
		assertEquals("[A] " + normal + "\n[B] " + normal + "\n", run("join A", "join B", "chat A hi"));
		startWithArena();
		assertEquals("[A] " + normal + "\n[B] " + normal + "\n", run("join A", "join B", "chat A hi"));
		// A, B and C play once the game starts; D and E join late and so spectate.
		run("join C", "cmd A elmedor start 1", "tick 40", "join D", "join E");
		String spectator = "\u00a77[\u00a7bExplosiveEggs\u00a77] \u00a77(\u00a7cSPEC\u00a77) \u00a7aD: \u00a7fhey";
		assertEquals("[D] " + spectator + "\n[E] " + spectator + "\n", run("chat D hey"));
		assertEquals(5, run("chat A hi").split("\n").length);
	}

	@Test
	void serverListShowsTheArenasStateInEachPhase() throws Exception {
		startWithArena();
		// In the lobby the ping's own MOTD comes back with its placeholders filled: map, 300 s
		// timer, 0 players and the lobby state.
		assertEquals("arena | 300 | 0 | \u00a7a\u00a7lLobby \u00a77- \u00a7f0 \u00a77| \u00a7f300s\n",
				run("ping %map% | %time% | %players% | %state%"));
		Main.getInstance().getConfig().set("MotdDisplay.Enabled", true);
		Main.getInstance().saveConfig();
		start();
		run("join A", "join B", "join C", "cmd A elmedor start 1", "tick 40");
		assertEquals("\u00a7c\u00a7lInGame \u00a77- \u00a7farena \u00a77| \u00a7f10:00\n", run("ping"));
		run("quit A", "quit B");
		// With one player left the game ends, and the reply is MotdDisplay.Restarting with its &
		// codes turned into section-sign codes.
		assertEquals("\u00a7c\u00a7lRestarting\n", run("ping"));
	}
}
