/*
 * Handles three subcommands: setlobby stores the sender's position as the LobbyLocation config
 * value, addspawn appends it to the SpawnLocations list of Maps/<map>.yml in the data folder, and
 * start shortens the arena's countdown. A position is stored as one colon-separated string of
 * world name, x, y, z, yaw and pitch. Every path returns true, so a wrong call gets the usage line
 * rather than Bukkit's own usage message.
 */
package ElmeDor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		String prefix = Main.getInstance().getPrefix() + " ";
		// && binds tighter than ||, so this matches exactly "setlobby" or exactly "addspawn
		// <map>"; "setlobby x" falls through to the usage line.
		if (args.length == 1 && args[0].equalsIgnoreCase("setlobby")
				|| args.length == 2 && args[0].equalsIgnoreCase("addspawn")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(prefix + "Only players can do that.");
				return true;
			}
			Location location = ((Player) sender).getLocation();
			String path = location.getWorld().getName() + ":" + location.getX() + ":" + location.getY() + ":"
					+ location.getZ() + ":" + location.getYaw() + ":" + location.getPitch();
			if (args.length == 1) {
				Main.getInstance().getConfig().set("LobbyLocation", path);
				Main.getInstance().saveConfig();
				sender.sendMessage(prefix + "The lobby is set.");
				return true;
			}
			File file = new File(Main.getInstance().getDataFolder(), "Maps/" + args[1] + ".yml");
			FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);
			// An absent file or key gives an empty list, so the first spawn makes a list of one.
			// The reply counts after the add: a map that had 2 spawns reports "Spawn 3".
			List<String> spawnLocations = fileConfiguration.getStringList("SpawnLocations");
			spawnLocations.add(path);
			fileConfiguration.set("SpawnLocations", spawnLocations);
			try {
				fileConfiguration.save(file);
			} catch (IOException e) {
				sender.sendMessage(prefix + "Could not save " + file.getName() + ": " + e.getMessage());
				return true;
			}
			sender.sendMessage(prefix + "Spawn " + spawnLocations.size() + " is added to " + args[1] + ".");
			return true;
		}
		// At most nine digits keeps the value under Integer.MAX_VALUE, so parseInt cannot
		// overflow. A sign or any other character gives the usage line instead.
		if (args.length == 2 && args[0].equalsIgnoreCase("start") && args[1].matches("\\d{1,9}")) {
			GameArena arena = Main.getInstance().getArena();
			if (arena != null && arena.shortTimer(Integer.parseInt(args[1])))
				sender.sendMessage(prefix + "The game starts in " + args[1] + " second(s).");
			else
				sender.sendMessage(prefix + "There is no game to start.");
			return true;
		}
		sender.sendMessage(prefix + "Usage: /elmedor setlobby | addspawn <map> | start <seconds>");
		return true;
	}

}
