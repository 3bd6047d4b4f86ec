/*
 * Runs one round on a map described by a YAML file whose SpawnLocations entries are
 * colon-separated world, x, y, z, yaw and pitch. The constructor loads the first entry's world and
 * starts a lobby countdown that ticks once per second. When the countdown reaches zero with enough
 * players online, start teleports everyone, hands out health and hops and fills the scoreboard,
 * and after a delay a five-second countdown leads into startEggs. That timer spawns eggs every
 * second and counts down the game clock, while removePlayer can end the game early. Each running
 * task checks the stopped flag, and stop shuts the server down.
 */
package ElmeDor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class GameArena {

	/**
	 * Remaining hops per player: set to 5 in start and lowered by performHop.
	 */
	private Map<Player, Integer> hopsLeft;
	private List<Player> players;
	private List<Location> spawnLocationList;
	private int minPlayers;
	private File file;
	private BukkitTask gameTask;
	private boolean stopped;
	private boolean started;
	private int lobbyTime;
	private String name;
	private int minutes;
	/**
	 * Game clock, read by startEggs and getState, starting at 10:00.
	 */
	private int seconds;

	public GameArena(File file) {
		this.name = file.getName().replace(".yml", "");
		hopsLeft = new HashMap<Player, Integer>();
		players = new ArrayList<Player>();
		spawnLocationList = new ArrayList<Location>();
		this.file = file;
		minutes = 10;
		seconds = 0;

		// Without a map file the arena stays idle: no world is loaded and no lobby task runs, so
		// the game never starts.
		if (!file.exists())
			return;

		FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);
		List<String> spawnLocations = fileConfiguration.getStringList("SpawnLocations");
		// At least one entry is needed, because an empty list makes get(0) throw. Only this first
		// entry's world is loaded here.
		String path = spawnLocations.get(0);

		Bukkit.createWorld(new WorldCreator(path.split(":")[0]));

		minPlayers = Main.getInstance().getConfig().getInt("MinPlayers");
		lobbyTime = Main.getInstance().getConfig().getInt("LobbyTimer");

		new BukkitRunnable() {

			@Override
			public void run() {
				// The countdown is shown to every online player as their experience level.
				for (Player player : Bukkit.getOnlinePlayers())
					player.setLevel(lobbyTime);
				if (lobbyTime <= 0) {
					// Below the player minimum the countdown restarts from LobbyTimer. The
					// decrement below still runs, so with 300 the next shown value is 299.
					if (Bukkit.getOnlinePlayers().size() >= minPlayers) {
						start();
						cancel();
					} else
						lobbyTime = Main.getInstance().getConfig().getInt("LobbyTimer");
				}
				lobbyTime--;
			}
		}.runTaskTimer(Main.getInstance(), 20, 20);
	}

	/**
	 * Changes the lobby countdown only before the game starts, and returns false once it has
	 * started.
	 */
	public boolean shortTimer(int time) {
		if (hasStarted())
			return false;
		lobbyTime = time;
		return true;
	}

	@SuppressWarnings("deprecation")
	private void start() {
		started = true;
		FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);
		List<String> spawnLocations = fileConfiguration.getStringList("SpawnLocations");
		// id advances only while entries remain, so extra players share the last entry. With 3
		// entries and 5 players, the fourth and fifth players both use entry 2.
		int id = 0;
		for (Player player : Bukkit.getOnlinePlayers()) {
			String path;
			if (spawnLocations.size() > id) {
				path = spawnLocations.get(id);
				id++;
			} else
				path = spawnLocations.get(id - 1);
			// Bukkit.getWorld finds only loaded worlds, and the constructor loaded the first
			// entry's world.
			World world = Bukkit.getWorld(path.split(":")[0]);
			double x = Double.valueOf(path.split(":")[1]);
			double y = Double.valueOf(path.split(":")[2]);
			double z = Double.valueOf(path.split(":")[3]);
			double yaw = Double.valueOf(path.split(":")[4]);
			double pitch = Double.valueOf(path.split(":")[5]);

			Location location = new Location(world, x, y, z);
			location.setYaw((float) yaw);
			location.setPitch((float) pitch);
			spawnLocationList.add(location);
			player.teleport(location);
			player.setMaxHealth(40d);
			player.setHealth(40d);
			player.setLevel(0);
			player.setAllowFlight(true);
			players.add(player);
			hopsLeft.put(player, 5);

			world.setAutoSave(false);
		}
		for (Player player : Bukkit.getOnlinePlayers())
			Main.getInstance().getGameScoreboard().setScoreboard(player);
		// The initial scores show the full 10:00 clock before the first timer tick.
		Main.getInstance().getGameScoreboard().setScores(Arrays.asList(Main.getInstance().getScoreboardLine(0),
				Main.getInstance().getScoreboardLine(1),
				Main.getInstance().getScoreboardLine(2).replace("%time%", "10:00"),
				Main.getInstance().getScoreboardLine(3), Main.getInstance().getScoreboardLine(4),
				Main.getInstance().getScoreboardLine(5).replace("%players%", String.valueOf(players.size())),
				Main.getInstance().getScoreboardLine(6), Main.getInstance().getScoreboardLine(7),
				Main.getInstance().getScoreboardLine(8)));
		
		Main.getInstance().getGameScoreboard().updateScoreboard();

		// After 50 ticks the inner task waits another 20 ticks and then announces 5, 4, 3, 2 and 1
		// once per second. It calls startEggs on its sixth run, unless stop has set stopped first.
		new BukkitRunnable() {

			@Override
			public void run() {
				String message = Main.getInstance().getConfig().getString("Messages.GameStart").replace("%prefix%",
						Main.getInstance().getPrefix());

				new BukkitRunnable() {
					int seconds = 5;

					@Override
					public void run() {
						if (stopped) {
							cancel();
							return;
						}
						if (seconds == 0) {
							startEggs();
							cancel();
							return;
						} else {
							for (Player player : Bukkit.getOnlinePlayers())
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										message.replace("%seconds%", String.valueOf(seconds))));
						}
						seconds--;
					}
				}.runTaskTimer(Main.getInstance(), 20, 20);
			}
		}.runTaskLater(Main.getInstance(), 50);
	}

	private void startEggs() {
		// Keeping the task in gameTask lets run cancel it through the field before calling stop.
		gameTask = new BukkitRunnable() {

			int multiplier = 2;
			int spawnDelay = 0;
			Random random = new Random();

			@Override
			public void run() {
				if (stopped) {
					cancel();
					return;
				}
				// spawnDelay is set to 1 and decremented straight away, so eggs spawn on every
				// run. Each run spawns multiplier / 2 eggs, and each egg is randomly a destroyer.
				if (spawnDelay <= 0) {
					for (int i = 0; i < multiplier / 2; i++) {
						new Egg(GameArena.this).setDestroyer(random.nextBoolean()).spawn();
					}
					spawnDelay = 1;
				}

				spawnDelay--;

				// The clock rolls over on a separate run: from 10:00 the first run sets 9:60
				// without redrawing, and the next run shows 09:59. Each rollover also turns
				// multiplier m into 2m - 1, so it goes 2, 3, 5, 9, 17 and the eggs per run go 1,
				// 1, 2, 4, 8.
				if (!(seconds <= 0)) {
					seconds--;
					Main.getInstance().getGameScoreboard().setScores(Arrays.asList(Main.getInstance().getScoreboardLine(0),
							Main.getInstance().getScoreboardLine(1),
							Main.getInstance().getScoreboardLine(2).replace("%time%", (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds)),
							Main.getInstance().getScoreboardLine(3), Main.getInstance().getScoreboardLine(4),
							Main.getInstance().getScoreboardLine(5).replace("%players%", String.valueOf(players.size())),
							Main.getInstance().getScoreboardLine(6), Main.getInstance().getScoreboardLine(7),
							Main.getInstance().getScoreboardLine(8)));
					Main.getInstance().getGameScoreboard().updateScoreboard();
				} else {
					if (minutes > 0) {
						minutes--;
						seconds = 60;
					} else {
						// At 0:00 every remaining player wins through stop id 0.
						gameTask.cancel();
						stop(null, 0);
						return;
					}
					multiplier *= 2;
					multiplier--;
					return;
				}
			}
		}.runTaskTimer(Main.getInstance(), 20, 20);
	}

	public boolean isInGame(Player player) {
		return players.contains(player);
	}

	public List<Player> getPlayers() {
		return players;
	}

	public int getLobbyTime() {
		return lobbyTime;
	}

	/**
	 * Only in-game players with an entry and more than zero hops can hop. The push adds half the
	 * look direction with its Y replaced by 0.6, and the message shows the count left after this
	 * hop.
	 */
	public boolean performHop(Player player) {
		if (isInGame(player)) {
			if (hopsLeft.containsKey(player)) {
				int hops = hopsLeft.get(player);
				if (hops <= 0)
					return false;
				hops--;
				player.setVelocity(
						player.getVelocity().add(player.getLocation().getDirection().multiply(0.5).setY(0.6)));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						Main.getInstance().getConfig().getString("Messages.HopsLeft")
								.replace("%prefix%", Main.getInstance().getPrefix())
								.replace("%hops%", String.valueOf(hops))));
				hopsLeft.put(player, hops);
				return true;
			}
		}
		return false;
	}

	public int getHopsLeft(Player player) {
		if (hopsLeft.containsKey(player))
			return hopsLeft.get(player);
		return 0;
	}

	/**
	 * Returns true only if the player was in the game. If one player is left, that player wins; if
	 * none are left, the removed player is passed as winner.
	 */
	public boolean removePlayer(Player player) {
		if (players.contains(player)) {
			players.remove(player);
			if (players.size() == 1) {
				Player winner = players.get(0);
				stop(winner, 1);
			}
			if (players.size() < 1)
				stop(player, 1);
			return true;
		}
		return false;
	}

	public boolean hasStarted() {
		return started;
	}

	public boolean hasStopped() {
		return stopped;
	}

	public String getName() {
		return name;
	}

	/**
	 * Builds the MOTD: InGame while the game runs, Lobby before start with the lobby countdown in
	 * seconds, and Restarting after stop.
	 */
	public String getState() {
		if (hasStarted() && !hasStopped())
			return ChatColor.translateAlternateColorCodes('&',
					Main.getInstance().getConfig().getString("MotdDisplay.InGame").replace("%map%", getName())
							.replace("%time%", (minutes < 10 ? "0" + minutes : minutes) + ":"
									+ (seconds < 10 ? "0" + seconds : seconds))
							.replace("%players%", String.valueOf(Main.getInstance().getArena().getPlayers().size())));
		else if (!hasStopped()) {
			return ChatColor.translateAlternateColorCodes('&',
					Main.getInstance().getConfig().getString("MotdDisplay.Lobby").replace("%map%", getName())
							.replace("%time%", String.valueOf(getLobbyTime()))
							.replace("%players%", String.valueOf(Bukkit.getOnlinePlayers().size())));
		}
		return ChatColor.translateAlternateColorCodes('&',
				Main.getInstance().getConfig().getString("MotdDisplay.Restarting").replace("%map%", getName())
						.replace("%players%", String.valueOf(Main.getInstance().getArena().getPlayers().size())));
	}

	public List<Location> getSpawnLocations() {
		return spawnLocationList;
	}

	/**
	 * Runs once, and later calls return at once. stopId 0 is the timer end: every remaining player
	 * is listed, each name followed by a comma, and each TimerEnd command runs from the console
	 * once per remaining player. stopId 1 names a single winner, which must be non-null. Both
	 * paths shut the server down 200 ticks later.
	 */
	public void stop(Player winner, int stopId) {
		if (stopped)
			return;
		stopped = true;

		Main.getInstance().getGameScoreboard().burnBoard();

		if (stopId == 0) {
			StringBuilder builder = new StringBuilder();
			for (Player winners : this.players)
				builder.append(winners.getDisplayName() + ",");
			for (Player players : Bukkit.getOnlinePlayers())
				players.sendMessage(ChatColor.translateAlternateColorCodes('&',
						Main.getInstance().getConfig().getString("Messages.TimerEnd")
								.replace("%prefix%", Main.getInstance().getPrefix())
								.replace("%players%", builder.toString())));

			for (String command : Main.getInstance().getConfig().getStringList("Commands.TimerEnd")) {
				for (Player player : this.players)
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
			}
		}
		if (stopId == 1) {
			for (Player players : Bukkit.getOnlinePlayers())
				players.sendMessage(ChatColor.translateAlternateColorCodes('&',
						Main.getInstance().getConfig().getString("Messages.Winner")
								.replace("%prefix%", Main.getInstance().getPrefix())
								.replace("%player%", winner.getDisplayName())));

			for (String command : Main.getInstance().getConfig().getStringList("Commands.Winner")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", winner.getName()));
			}
		}
		new BukkitRunnable() {

			@Override
			public void run() {
				Bukkit.shutdown();
			}
		}.runTaskLater(Main.getInstance(), 200);
	}
}
