/*
 * Collects the block positions in the cube of side 2*radius+1 around the center's block, for
 * example 27 for radius 1 or just the center for radius 0, leaving out air blocks when ignoreAir
 * is set.
 */
package Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockUtils {

	public static List<Location> getNearbyBlocks(Location center, int radius, boolean ignoreAir) {
		List<Location> locations = new ArrayList<Location>();
		for (int x = center.getBlockX() - radius; x <= center.getBlockX() + radius; x++)
			for (int y = center.getBlockY() - radius; y <= center.getBlockY() + radius; y++)
				for (int z = center.getBlockZ() - radius; z <= center.getBlockZ() + radius; z++) {
					Location location = new Location(center.getWorld(), x, y, z);
					if (!ignoreAir || location.getBlock().getType() != Material.AIR)
						locations.add(location);
				}
		return locations;
	}

}
