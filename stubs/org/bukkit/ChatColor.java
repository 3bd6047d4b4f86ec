// Stand-in for Bukkit's ChatColor: the colour codes a message carries.
package org.bukkit;

public final class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code letter's case; Bukkit lowercases it.
        return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar))
                + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
