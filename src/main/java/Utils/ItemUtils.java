/*
 * Makes a player head (skull data 3) carrying the given texture in its NBT, with a name-based UUID
 * of the texture as its id, so equal textures share one id.
 */
package Utils;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemUtils {

	@SuppressWarnings("deprecation")
	public static ItemStack getSkull(String texture) {
		return Bukkit.getUnsafe().modifyItemStack(new ItemStack(Material.SKULL_ITEM, 1, (short) 3),
				"{SkullOwner:{Id:\"" + UUID.nameUUIDFromBytes(texture.getBytes()) + "\",Properties:{textures:[{Value:\""
						+ texture + "\"}]}}}");
	}

}
