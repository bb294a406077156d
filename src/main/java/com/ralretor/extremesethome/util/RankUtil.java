/*
 * Maps a player to a rank through permission nodes read from config, giving the home limit and the
 * color code that the teleport countdown messages use.
 */
package com.ralretor.extremesethome.util;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class RankUtil {
    private RankUtil() {}

    /**
     * elite is true only for the Elite rank.
     */
    public record Rank(String name, int maxHomes, String color, boolean elite) {}

    /**
     * Checks the ranks from highest to lowest and returns the first whose permission the player
     * has. A player with both the VIP and Player Plus permissions gets VIP, with its default limit
     * of 30. A player with none of them gets Player, which uses settings.homes.default-limit and a
     * fixed "&e" color.
     */
    public static Rank getRank(ExtremeSetHomePlugin plugin, Player player) {
        FileConfiguration config = plugin.getConfig();
        if (player.hasPermission(config.getString("ranks.elite.permission", "extremesethome.rank.elite")))
            return new Rank("Elite", config.getInt("ranks.elite.max-homes", 45), config.getString("ranks.elite.cooldown-color", "&6"), true);
        if (player.hasPermission(config.getString("ranks.vip.permission", "extremesethome.rank.vip")))
            return new Rank("VIP", config.getInt("ranks.vip.max-homes", 30), config.getString("ranks.vip.cooldown-color", "&5"), false);
        if (player.hasPermission(config.getString("ranks.special.permission", "extremesethome.rank.special")))
            return new Rank("Special", config.getInt("ranks.special.max-homes", 25), config.getString("ranks.special.cooldown-color", "&c"), false);
        if (player.hasPermission(config.getString("ranks.player-plus.permission", "extremesethome.rank.playerplus")))
            return new Rank("Player Plus", config.getInt("ranks.player-plus.max-homes", 15), config.getString("ranks.player-plus.cooldown-color", "&a"), false);
        return new Rank("Player", config.getInt("settings.homes.default-limit", 10), "&e", false);
    }
}
