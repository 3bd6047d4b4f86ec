/*
 * Handles a minigame server's player lifecycle: it resets players on join and sends them to a
 * configured lobby, or, once the arena has started, turns them into hidden flying spectators at a
 * random arena spawn. Quits, kicks, void falls and deaths remove a player from the arena and
 * broadcast the configured death message. A double-jump "hop" comes from two handlers working
 * together: hopGround grants flight while the player stands on a block and has hops left, and
 * toggleHop turns the resulting flight toggle into a performHop call. Chat and server-list MOTD
 * are rebuilt from config templates and arena state, all read through the Main singleton.
 */
package ElmeDor;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerHandler implements Listener {

    /**
     * Picks spawn indexes: nextInt(size) yields 0..size-1, so the arena's spawn list must be
     * non-empty whenever a spectator is placed.
     */
    private Random random = new Random();

    @EventHandler
    public void connectServer(PlayerJoinEvent e) {
        // A null join message suppresses the default join broadcast.
        e.setJoinMessage(null);
        Player player = e.getPlayer();

        // Reset player state and clear inventory
        player.setFlying(false);
        player.setAllowFlight(false);
        player.setGameMode(GameMode.ADVENTURE);
        player.setLevel(0);
        player.setExp(0);
        player.setFoodLevel(20);
        player.getInventory().clear();
        // Max health is set before health, so a previously lowered maximum cannot reject the value
        // 20.
        player.setMaxHealth(20);
        player.setHealth(20);
        // Each active effect is removed by its type, leaving the player with no effects.
        for (PotionEffect effect : player.getActivePotionEffects()) {
            player.removePotionEffect(effect.getType());
        }

        // LobbyLocation is "world:x:y:z:yaw:pitch"; for example "lobby:0.5:64:0.5:90:0" gives
        // world "lobby", x 0.5, y 64, z 0.5, yaw 90 and pitch 0. If the key is missing, the player
        // is neither teleported nor made a spectator, and a non-numeric part makes Double.valueOf
        // throw NumberFormatException.
        String path = Main.getInstance().getConfig().getString("LobbyLocation");
        if (path != null) {
            // Bukkit.getWorld returns null when no loaded world has that name.
            World world = Bukkit.getWorld(path.split(":")[0]);
            double x = Double.valueOf(path.split(":")[1]);
            double y = Double.valueOf(path.split(":")[2]);
            double z = Double.valueOf(path.split(":")[3]);
            double yaw = Double.valueOf(path.split(":")[4]);
            double pitch = Double.valueOf(path.split(":")[5]);
            Location location = new Location(world, x, y, z);
            location.setYaw((float) yaw);
            location.setPitch((float) pitch);

            // A player joining a running game becomes a spectator: hidden from every online
            // player, shown the game scoreboard, briefly blinded, and sent to a random arena spawn
            // instead of the lobby.
            if (Main.getInstance().getArena().hasStarted()) {
                for (Player players : Bukkit.getOnlinePlayers()) {
                    players.hidePlayer(player);
                }
                Main.getInstance().getGameScoreboard().setScoreboard(player);
                // 30 ticks is 1.5 seconds at the normal 20 ticks per second; amplifier 1 is level
                // II.
                player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 1));
                location = Main.getInstance().getArena().getSpawnLocations().get(random.nextInt(Main.getInstance().getArena().getSpawnLocations().size()));
                player.setAllowFlight(true);
                player.setFlying(true);
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.Spectator").replace("%prefix%", Main.getInstance().getPrefix())));
                // valueOf needs the exact enum constant name, such as "SPECTATOR", and throws
                // IllegalArgumentException for any other string.
                GameMode gameMode = GameMode.valueOf(Main.getInstance().getConfig().getString("SpectatorGameMode"));
                if (gameMode != null) player.setGameMode(gameMode);
            }

            // Teleport player
            if (player.hasPlayedBefore()) {
                // Returning players are teleported at once.
                player.teleport(location);
            } else {
                // A first-time player already in the target world is teleported immediately; one
                // in another world is teleported 5 ticks (a quarter second) later by the scheduled
                // task.
                if (player.getWorld().equals(world)) {
                    player.teleport(location);
                    return;
                }
                // The anonymous runnable can only capture effectively final locals, and location
                // is reassigned above, so it is copied into a final variable.
                final Location target = location;
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        player.teleport(target);
                    }
                }.runTaskLater(Main.getInstance(), 5);
            }
        }
    }

    /**
     * removePlayer's boolean gates the broadcast, so the death message goes out only when the
     * quitting player was removed from the arena; the default quit message is always suppressed.
     */
    @EventHandler
    public void disconnectServer(PlayerQuitEvent e) {
        e.setQuitMessage(null);
        Player player = e.getPlayer();

        boolean removed = Main.getInstance().getArena().removePlayer(player);
        if (removed) {
            for (Player players : Bukkit.getOnlinePlayers()) {
                players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.PlayerDied").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName())));
            }
        }
    }

    /**
     * Mirrors the quit handler for kicks, so a kicked arena player is announced with the same
     * death message.
     */
    @EventHandler
    public void kickFromServer(PlayerKickEvent e) {
        e.setLeaveMessage(null);
        Player player = e.getPlayer();

        boolean removed = Main.getInstance().getArena().removePlayer(player);
        if (removed) {
            for (Player players : Bukkit.getOnlinePlayers()) {
                players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.PlayerDied").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName())));
            }
        }
    }

    /**
     * Void damage is handled by arena state: with no arena the damage is cancelled; before the
     * game starts the player is teleported back to the lobby without cancelling the damage; once
     * it has started, arena players become spectators and everyone else has the damage cancelled.
     */
    @EventHandler
    public void deathVoid(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            Player player = (Player) e.getEntity();
            if (e.getCause() == EntityDamageEvent.DamageCause.VOID) {
                if (Main.getInstance().getArena() != null) {
                    if (!Main.getInstance().getArena().hasStarted()) {
                        String path = Main.getInstance().getConfig().getString("LobbyLocation");
                        if (path != null) {
                            World world = Bukkit.getWorld(path.split(":")[0]);
                            double x = Double.valueOf(path.split(":")[1]);
                            double y = Double.valueOf(path.split(":")[2]);
                            double z = Double.valueOf(path.split(":")[3]);
                            double yaw = Double.valueOf(path.split(":")[4]);
                            double pitch = Double.valueOf(path.split(":")[5]);
                            Location location = new Location(world, x, y, z);
                            location.setYaw((float) yaw);
                            location.setPitch((float) pitch);
                            player.teleport(location);
                        }
                        // This return also runs when LobbyLocation is missing, so the started-game
                        // handling below never sees a pre-game void fall.
                        return;
                    }
                } else {
                    e.setCancelled(true);
                    return;
                }
                // Spectator conversion happens before removePlayer so the arena still reports the
                // player as in game while the death is announced.
                if (Main.getInstance().getArena().isInGame(player)) {
                    player.setMaxHealth(20);
                    player.setHealth(20);

                    for (Player players : Bukkit.getOnlinePlayers()) {
                        players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.PlayerDied").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName())));
                        players.hidePlayer(player);
                    }
                    player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 1));
                    player.teleport(Main.getInstance().getArena().getSpawnLocations().get(random.nextInt(Main.getInstance().getArena().getSpawnLocations().size())));
                    player.setAllowFlight(true);
                    player.setFlying(true);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.Spectator").replace("%prefix%", Main.getInstance().getPrefix())));
                    GameMode gameMode = GameMode.valueOf(Main.getInstance().getConfig().getString("SpectatorGameMode"));
                    if (gameMode != null) player.setGameMode(gameMode);
                    Main.getInstance().getArena().removePlayer(player);
                } else {
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * Applies the same spectator conversion as the void handler to ordinary deaths of arena
     * players; deaths of anyone else are left as they are.
     */
    @EventHandler
    public void deathNormal(PlayerDeathEvent e) {
        Player player = e.getEntity();
        if (Main.getInstance().getArena().isInGame(player)) {
            player.setMaxHealth(20);
            player.setHealth(20);

            for (Player players : Bukkit.getOnlinePlayers()) {
                players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.PlayerDied").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName())));
                players.hidePlayer(player);
            }
            player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 1));
            player.teleport(Main.getInstance().getArena().getSpawnLocations().get(random.nextInt(Main.getInstance().getArena().getSpawnLocations().size())));
            player.setAllowFlight(true);
            player.setFlying(true);
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.Spectator").replace("%prefix%", Main.getInstance().getPrefix())));
            GameMode gameMode = GameMode.valueOf(Main.getInstance().getConfig().getString("SpectatorGameMode"));
            if (gameMode != null) player.setGameMode(gameMode);
            Main.getInstance().getArena().removePlayer(player);
        }
    }

    /**
     * Creative players are skipped so their normal flight toggle keeps working. An in-game
     * player's attempt to start flying immediately loses flight, and the toggle event is cancelled
     * only when performHop reports that a hop was made.
     */
    @EventHandler
    public void toggleHop(PlayerToggleFlightEvent e) {
        Player player = e.getPlayer();
        if (player.getGameMode() == GameMode.CREATIVE) return;

        if (Main.getInstance().getArena() != null) {
            if (e.isFlying() && Main.getInstance().getArena().isInGame(player)) {
                player.setFlying(false);
                player.setAllowFlight(false);
                boolean hopped = Main.getInstance().getArena().performHop(player);
                if (hopped) {
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * Runs on every move event: standing on a non-air block while not flying, in game and with
     * hops left re-enables flight, so the next double-jump reaches toggleHop.
     */
    @EventHandler
    public void hopGround(PlayerMoveEvent e) {
        Player player = e.getPlayer();
        if (player.getGameMode() == GameMode.CREATIVE) return;

        // Subtracting one from y on a clone of the player's location gives the block directly
        // under the feet.
        if (player.getLocation().clone().subtract(0, 1, 0).getBlock().getType() != Material.AIR) {
            if (!player.isFlying()) {
                if (Main.getInstance().getArena() != null) {
                    if (Main.getInstance().getArena().isInGame(player)) {
                        if (Main.getInstance().getArena().getHopsLeft(player) > 0) {
                            player.setAllowFlight(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * The original event is cancelled and the message is resent to each online player from a
     * config template with %prefix%, %player% and %message% filled in.
     */
    @EventHandler
    public void chatPlayer(AsyncPlayerChatEvent e) {
        e.setCancelled(true);
        Player player = e.getPlayer();
        for (Player players : Bukkit.getOnlinePlayers()) {
            // A sender who is out of the game while it runs is treated as a spectator, and that
            // message reaches only recipients who are also out of the game; in every other case
            // all players receive the Normal format.
            if (Main.getInstance().getArena() != null && !Main.getInstance().getArena().isInGame(player) && Main.getInstance().getArena().hasStarted()) {
                if (!Main.getInstance().getArena().isInGame(players)) {
                    players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ChatFormat.Spectator").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName()).replace("%message%", e.getMessage())));
                }
            } else {
                players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ChatFormat.Normal").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName()).replace("%message%", e.getMessage())));
            }
        }
    }

    /**
     * The plain MOTD option takes precedence and replaces the MOTD with the arena state string.
     * The custom option fills placeholders in the server's existing MOTD; for example "%map% -
     * %players%" with arena name "Sky" and 3 players becomes "Sky - 3". Nothing changes when there
     * is no arena.
     */
    @EventHandler
    public void gameStateDisplay(ServerListPingEvent e) {
        if (Main.getInstance().isMotdDisplayEnabled()) {
            if (Main.getInstance().getArena() != null) {
                e.setMotd(Main.getInstance().getArena().getState());
            }
        } else if (Main.getInstance().isCustomMotdDisplayEnabled()) {
            if (Main.getInstance().getArena() != null) {
                String motd = e.getMotd();
                motd = motd.replace("%map%", Main.getInstance().getArena().getName()).replace("%time%", String.valueOf(Main.getInstance().getArena().getLobbyTime())).replace("%state%", Main.getInstance().getArena().getState()).replace("%players%", String.valueOf(Main.getInstance().getArena().getPlayers().size()));
                e.setMotd(motd);
            }
        }
    }

}
