// Stand-in for Bukkit's PluginManager: listeners go to the stand-in server.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

import standin.StandInServer;

public class PluginManager {

    /**
     * Ignores the plugin; Bukkit ties listeners to it.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        StandInServer.listeners.add(listener);
    }
}
