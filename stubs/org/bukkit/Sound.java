// Stand-in for Bukkit's Sound: the 1.9+ sound that the plugin plays on the stand-in's 1.12.2.
package org.bukkit;

public enum Sound {
    ENTITY_RABBIT_HURT
}
