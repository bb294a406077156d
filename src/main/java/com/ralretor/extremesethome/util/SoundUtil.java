/*
 * Plays the sound named in config under sounds.<type>.<index>; for example, TELEPORT with index 1
 * reads sounds.teleport.1.
 */
package com.ralretor.extremesethome.util;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public final class SoundUtil {
    public enum Type { TELEPORT, CREATE, DELETE }
    private SoundUtil() {}

    public static void play(ExtremeSetHomePlugin plugin, Player player, Type type, int index) {
        String path = switch (type) {
            case TELEPORT -> "sounds.teleport." + index;
            case CREATE -> "sounds.create." + index;
            case DELETE -> "sounds.delete." + index;
        };
        // A missing key plays nothing, and a name that is not a Sound constant is logged as a
        // warning instead of being thrown.
        String raw = plugin.getConfig().getString(path);
        if (raw == null) return;
        try {
            player.playSound(player.getLocation(), Sound.valueOf(raw), 1f, 1f);
        } catch (IllegalArgumentException ignored) {
            plugin.getLogger().warning("Invalid sound in config: " + raw);
        }
    }
}
