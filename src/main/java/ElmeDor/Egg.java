/*
 * Handles falling eggs. spawn puts an invisible, gravity-free marker armor stand wearing a skull
 * at a location that BlockUtils returns around a point 100 blocks above a random arena player,
 * then adds the egg to a shared static list. The one task started by loadEggs walks that list on
 * each tick. For every egg it lowers the stand, damages in-game players near it and clears blocks
 * around it. An egg is dropped once its hits run out or it sinks below the world.
 */
package ElmeDor;

import Utils.BlockUtils;
import Utils.ItemUtils;
import Utils.TextureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Egg {

	private static Random random = new Random();
	/**
	 * Shared by every arena: only spawn adds to it, and only the tick task removes from it.
	 */
	private static List<Egg> eggs = new ArrayList<Egg>();

	private boolean destroyer;
	private GameArena arena;
	private ArmorStand armorStand;
	private int hits = 2;

	public static void loadEggs() {
		new BukkitRunnable() {

			@Override
			public void run() {
				for (int i = 0; i < eggs.size(); i++) {
					Egg egg = eggs.get(i);
					// Each fall step is EggSpeed plus a random value in [0,1), so with the default
					// 0.2 a stand drops between 0.2 and 1.2 blocks per tick. Effects, damage and
					// block clearing all centre on a point 2.5 above the stand.
					egg.getArmorStand().teleport(egg.getArmorStand().getLocation().clone().add(0,
							-(Main.getInstance().getEggSpeed() + random.nextDouble()), 0));
					if (random.nextBoolean())
						egg.getArmorStand().getLocation().clone().add(0, 2.5, 0).getWorld().playEffect(
								egg.getArmorStand().getLocation().clone().add(0, 2.5, 0), Effect.LAVA_POP, 0);
					boolean hit = false;
					for (Entity entity : egg.getArmorStand().getLocation().clone().add(0, 2.5, 0).getWorld()
							.getNearbyEntities(egg.getArmorStand().getLocation().clone().add(0, 2.5, 0), 4, 4, 4)) {
						if (entity instanceof Player) {
							Player player = (Player) entity;
							if (egg.getArena().isInGame(player)) {
								player.damage(2d);
							}
						}
					}
					for (Location location : BlockUtils
							.getNearbyBlocks(egg.getArmorStand().getLocation().clone().add(0, 2.5, 0), 3, true)) {
						// hit becomes true when any block in range was not solid before it was
						// cleared, and that includes air.
						if (!location.getBlock().getType().isSolid())
							hit = true;
						location.getBlock().setType(Material.AIR);
						if (egg.isDestroyer() && random.nextBoolean()) {
							if (random.nextInt(10) > 7) {
								egg.getArmorStand().getLocation().getWorld().playEffect(location,
										Effect.MOBSPAWNER_FLAMES, 0);
								// Appending ".0" guarantees a third part. A version of 1.12.2
								// becomes parts 1, 12, 2, 0, giving version 12.2 and versionValue
								// 12, so the ENTITY_ sound name is used. 1.8.8 gives 8.8 and 8 and
								// falls back to BAT_HURT.
								String[] values = (Bukkit.getBukkitVersion().split("-")[0] + ".0").replace(".", "#").split("#");
								double version = Double.valueOf(values[1] + "." + values[2]);
								int versionValue = Integer.valueOf(values[1]);
								if (version > 1.9 && versionValue >= 9)
									location.getWorld().playSound(location, Sound.valueOf("ENTITY_RABBIT_HURT"), 0.1f,
											0.1f);
								else
									location.getWorld().playSound(location, Sound.valueOf("BAT_HURT"), 0.1f, 0.1f);
							}
						}
					}
					if (hit) {
						boolean removed = egg.removeHit();
						if (!removed) {
							egg.getArmorStand().remove();
							eggs.remove(egg);
						}
					}
					// The stand is removed once the point 2 blocks above it has a block Y below 0.
					if (egg.getArmorStand().getLocation().clone().add(0, 2, 0).getBlockY() < 0) {
						egg.getArmorStand().remove();
						eggs.remove(egg);
					}
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 0);
	}

	public Egg(GameArena arena) {
		this.arena = arena;
	}

	public GameArena getArena() {
		return arena;
	}

	public Egg setDestroyer(boolean value) {
		this.destroyer = value;
		return this;
	}

	public boolean isDestroyer() {
		return destroyer;
	}

	/**
	 * Destroyer eggs always report true, so hits never remove them. Other eggs start at 2: the
	 * first two hit ticks lower hits to 1 and then 0 and return true, and the third returns false,
	 * so the caller removes the stand.
	 */
	public boolean removeHit() {
		if (isDestroyer())
			return true;
		if (hits <= 0)
			return false;
		hits--;
		return true;
	}

	public ArmorStand getArmorStand() {
		return armorStand;
	}

	@SuppressWarnings("deprecation")
	public Egg spawn() {
		List<Player> players = arena.getPlayers();
		if (!players.isEmpty()) {

			Player randomPlayer = players.get(random.nextInt(players.size()));
			// If the chosen player is below y 0, no egg is spawned on this call, and the egg is
			// neither given a stand nor listed.
			if (!(randomPlayer.getLocation().getBlockY() < 0)) {
				List<Location> locations = BlockUtils
						.getNearbyBlocks(randomPlayer.getLocation().clone().add(0, 100, 0), 10, false);
				if (!locations.isEmpty()) {
					ArmorStand armorStand = randomPlayer.getWorld()
							.spawn(locations.get(random.nextInt(locations.size())), ArmorStand.class);
					armorStand.setGravity(false);
					armorStand.setMarker(true);
					armorStand.setSmall(true);
					armorStand.setBasePlate(false);
					armorStand.setVisible(false);

					armorStand.setHelmet(ItemUtils.getSkull(TextureUtils.getTexture()));
					this.armorStand = armorStand;
					eggs.add(this);
				}
			}
		}
		return this;
	}

}
