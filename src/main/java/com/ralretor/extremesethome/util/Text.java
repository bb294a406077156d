package com.ralretor.extremesethome.util;

import org.bukkit.ChatColor;

public final class Text {
    private Text() {}

    /**
     * Turns "&" colour codes, such as "&a", into the server's colour codes.
     */
    public static String c(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
