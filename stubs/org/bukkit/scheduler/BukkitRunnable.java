// Stand-in for Bukkit's BukkitRunnable: its task runs in the stand-in server's ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import standin.StandInServer;

public abstract class BukkitRunnable implements Runnable {

    public void cancel() {
        StandInServer.cancel(this);
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        StandInServer.schedule(this, delay, period);
        return this::cancel;
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return runTaskTimer(plugin, delay, -1);
    }
}
