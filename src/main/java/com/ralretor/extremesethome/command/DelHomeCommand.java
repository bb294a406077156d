/*
 * Handles /delhome <name>. Only a player may use it, with exactly one argument. It reports an
 * unknown home, and otherwise deletes the home through HomeManager, plays the delete sound and
 * confirms.
 */
package com.ralretor.extremesethome.command;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;
import com.ralretor.extremesethome.data.HomeManager;
import com.ralretor.extremesethome.util.SoundUtil;
import com.ralretor.extremesethome.util.Text;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class DelHomeCommand implements CommandExecutor {
    private final ExtremeSetHomePlugin plugin;
    private final HomeManager manager;

    public DelHomeCommand(ExtremeSetHomePlugin plugin, HomeManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Text.c("&cPlayers only."));
            return true;
        }
        if (args.length != 1) {
            player.sendMessage(Text.c("&eUsage: &f/delhome <name>"));
            return true;
        }
        // The lookup comes first so that a missing home gets its own message. Lookup ignores case,
        // so "Base" finds a home stored as "base".
        if (manager.getHome(player, args[0]) == null) {
            player.sendMessage(Text.c("&cHome not found."));
            return true;
        }
        // deleteHome saves homes.yml when it removes something. The message echoes the name as
        // typed, not the stored casing.
        if (manager.deleteHome(player, args[0])) {
            SoundUtil.play(plugin, player, SoundUtil.Type.DELETE, 1);
            player.sendMessage(Text.c("&aHome &f" + args[0] + " &adeleted."));
        }
        // Returning true on every path keeps Bukkit from printing the plugin.yml usage text.
        return true;
    }
}
