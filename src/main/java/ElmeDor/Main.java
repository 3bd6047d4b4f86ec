/*
 * Plugin entry point. onEnable registers the elmedor command and two listeners, writes the
 * configuration defaults and caches the settings other classes read through the static instance.
 * It then removes armor stands, picks the arena map and starts the single egg task. The instance
 * is set first because the GameArena constructor and Egg.loadEggs, both called later in onEnable,
 * use getInstance. The getters return values cached here, except the scoreboard, which is created
 * on first use.
 */
package ElmeDor;

import TorlaLio.GameScoreboard;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main instance;
	private String prefix;
	private GameArena gameArena;
	private List<String> scoreboardLines;
	private GameScoreboard gameScoreboard;
	private double eggSpeed;
	private boolean customMotdEnabled;
	private boolean motdEnabled;

	public void onEnable() {
		instance = this;

		getCommand("elmedor").setExecutor(new Commands());
		Bukkit.getPluginManager().registerEvents(new WorldHandler(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerHandler(), this);

		// With copyDefaults on, saveConfig writes every default key missing from config.yml while
		// keeping existing values, and reloadConfig then rereads the file.
		getConfig().options().copyDefaults(true);
		getConfig().addDefault("Prefix", "&7[&bExplosiveEggs&7]");
		getConfig().addDefault("RandomMap", true);
		getConfig().addDefault("StartMap", "EnterMapName");
		getConfig().addDefault("MinPlayers", 3);
		getConfig().addDefault("LobbyTimer", 300);
		getConfig().addDefault("SpectatorGameMode", GameMode.ADVENTURE.name());
		getConfig().addDefault("EggSpeed", 0.2d);
		getConfig().addDefault("MotdDisplay.Enabled", false);
		getConfig().addDefault("MotdDisplay.Custom", true);
		getConfig().addDefault("MotdDisplay.Lobby", "&a&lLobby &7- &f%players% &7| &f%time%s");
		getConfig().addDefault("MotdDisplay.InGame", "&c&lInGame &7- &f%map% &7| &f%time%");
		getConfig().addDefault("MotdDisplay.Restarting", "&c&lRestarting");
		getConfig().addDefault("Messages.GameStart", "%prefix% &aGame starts in %seconds% second(s)");
		getConfig().addDefault("Messages.HopsLeft", "%prefix% &6&lHops &fleft: %hops%");
		getConfig().addDefault("Messages.PlayerDied", "%prefix% &7%player% &adied.");
		getConfig().addDefault("Messages.Spectator", "%prefix% &6You are now a &bspectator.");
		getConfig().addDefault("Messages.Winner", "%prefix% %player% &awon the game!");
		getConfig().addDefault("Messages.TimerEnd", "%prefix% Noooo you can't beat the Bunny Noooo! Winners: %players%");
		getConfig().addDefault("ChatFormat.Normal", "%prefix% &a%player%: &f%message%");
		getConfig().addDefault("ChatFormat.Spectator", "%prefix% &7(&cSPEC&7) &a%player%: &f%message%");
		getConfig().addDefault("Commands.Winner",
				Arrays.asList("say %player% won the game!", "say You can add more commands here",
						"say you can also give players ingame money or ranks"));
		getConfig().addDefault("Commands.TimerEnd",
				Arrays.asList("say %player% won the game!", "say %player% became evil"));
		getConfig().addDefault("Scoreboard.Title", "&e&lExplosive&a&lEggs");
		getConfig().addDefault("Scoreboard.Line1", "&a ");
		getConfig().addDefault("Scoreboard.Line2", "&c&lTime Left");
		getConfig().addDefault("Scoreboard.Line3", "&f%time%");
		getConfig().addDefault("Scoreboard.Line4", "&b  ");
		getConfig().addDefault("Scoreboard.Line5", "&e&lPlayers Alive");
		getConfig().addDefault("Scoreboard.Line6", "&f%players%");
		getConfig().addDefault("Scoreboard.Line7", "&c   ");
		getConfig().addDefault("Scoreboard.Line8", "&8-------------");
		getConfig().addDefault("Scoreboard.Line9", "&6Server.com");
		saveConfig();
		reloadConfig();
		// Map files live in the Maps folder of the plugin data folder, and creating it here means
		// listFiles below never gets a missing folder.
		File folder = new File(getInstance().getDataFolder(), "Maps");
		if (!folder.exists())
			folder.mkdirs();

		motdEnabled = getConfig().getBoolean("MotdDisplay.Enabled");
		customMotdEnabled = getConfig().getBoolean("MotdDisplay.Custom");
		eggSpeed = getConfig().getDouble("EggSpeed");

		prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));

		// Every armor stand in every loaded world is removed, not only eggs.
		for (World world : Bukkit.getWorlds())
			for (Entity entity : world.getEntitiesByClass(ArmorStand.class))
				entity.remove();

		// Index 0 to 8 of this list holds Scoreboard.Line1 to Line9, and getScoreboardLine
		// translates the & colour codes on each call.
		scoreboardLines = new ArrayList<String>();
		scoreboardLines.addAll(Arrays.asList(getConfig().getString("Scoreboard.Line1"),
				getConfig().getString("Scoreboard.Line2"), getConfig().getString("Scoreboard.Line3"),
				getConfig().getString("Scoreboard.Line4"), getConfig().getString("Scoreboard.Line5"),
				getConfig().getString("Scoreboard.Line6"), getConfig().getString("Scoreboard.Line7"),
				getConfig().getString("Scoreboard.Line8"), getConfig().getString("Scoreboard.Line9")));

		// With RandomMap on, any file in Maps is picked at random, whatever its extension, and an
		// empty folder leaves gameArena null. Otherwise the file is Maps/<StartMap>.yml, and if
		// that file is missing the arena stays idle.
		if (getConfig().getBoolean("RandomMap")) {
			File[] mapPool = new File(getInstance().getDataFolder(), "/Maps").listFiles();
			if (mapPool.length > 0) {
				File file = mapPool[new Random().nextInt(mapPool.length)];
					gameArena = new GameArena(file);
			}
		} else
			gameArena = new GameArena(
					new File(getInstance().getDataFolder(), "Maps/" + getConfig().getString("StartMap") + ".yml"));

		// The egg task is started once, here, and serves eggs of any arena through the shared
		// static list.
		Egg.loadEggs();
	}

	public void onDisable() {
	}

	public static Main getInstance() {
		return instance;
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * Created lazily with the configured title, so the title read on first use holds for the rest
	 * of the run.
	 */
	public GameScoreboard getGameScoreboard() {
		if (gameScoreboard == null)
			gameScoreboard = new GameScoreboard(
					ChatColor.translateAlternateColorCodes('&', getConfig().getString("Scoreboard.Title")));
		return gameScoreboard;
	}

	public GameArena getArena() {
		return gameArena;
	}

	/**
	 * id runs from 0 to 8, and any other value makes List.get throw.
	 */
	public String getScoreboardLine(int id) {
		return ChatColor.translateAlternateColorCodes('&', scoreboardLines.get(id));
	}

	public double getEggSpeed() {
		return eggSpeed;
	}

	public boolean isMotdDisplayEnabled() {
		return motdEnabled;
	}
	public boolean isCustomMotdDisplayEnabled() {
		return customMotdEnabled;
	}
}
