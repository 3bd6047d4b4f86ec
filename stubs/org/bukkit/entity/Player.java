// Stand-in for Bukkit's Player: the state a server keeps of an online player. Its messages are
// printed as [NAME] text; damage that takes it to 0 health fires PlayerDeathEvent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

import standin.StandInServer;

public class Player extends Entity implements CommandSender {

    private final String name;
    private final boolean playedBefore;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<PotionEffect> effects = new ArrayList<>();
    private final Set<String> hidden = new TreeSet<>();
    private double health = 20, maxHealth = 20;
    private int level, foodLevel = 20;
    private float exp;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight, flying;
    private Vector velocity = new Vector(0, 0, 0);
    private Scoreboard scoreboard;

    public Player(String name, Location location, boolean playedBefore) {
        super(location);
        this.name = name;
        this.playedBefore = playedBefore;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        StandInServer.out.println("[" + name + "] " + message);
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Any value is taken, where Bukkit throws IllegalArgumentException below 0 or above the
     * maximum health.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void damage(double amount) {
        // No EntityDamageEvent is fired and health is only clamped at 0, where Bukkit fires that
        // event before applying damage.
        if (health > 0 && (health = Math.max(0, health - amount)) == 0)
            StandInServer.call(new PlayerDeathEvent(this));
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        flying &= flight;
    }

    public boolean isFlying() {
        return flying;
    }

    /**
     * Flying is set even when flight is not allowed, where Bukkit throws IllegalArgumentException.
     */
    public void setFlying(boolean value) {
        flying = value;
    }

    public Vector getVelocity() {
        return new Vector(0, 0, 0).add(velocity);
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        removePotionEffect(effect.getType());
        return effects.add(effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.removeIf(effect -> effect.getType() == type);
    }

    public void hidePlayer(Player player) {
        hidden.add(player.getName());
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public String toString() {
        return name + " at " + getLocation() + ", health " + health + "/" + maxHealth + ", level " + level + " exp "
                + exp + ", food " + foodLevel + ", " + gameMode + ", flight allowed " + allowFlight + ", flying "
                + flying + ", velocity " + velocity + ", effects " + effects + ", hides " + hidden
                + (scoreboard != null ? "\n" + scoreboard : "");
    }
}
