/*
 * Handles /homes. Only the argument "manage", in any case, opens the management GUI for the
 * calling player. Any other input, including no arguments, prints the usage line.
 */
package com.ralretor.extremesethome.command;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;
import com.ralretor.extremesethome.data.HomeManager;
import com.ralretor.extremesethome.gui.HomeGui;
import com.ralretor.extremesethome.service.TeleportService;
import com.ralretor.extremesethome.util.Text;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class HomesCommand implements CommandExecutor {
    private final ExtremeSetHomePlugin plugin;
    private final HomeManager manager;
    private final TeleportService teleport;

    public HomesCommand(ExtremeSetHomePlugin plugin, HomeManager manager, TeleportService teleport) {
        this.plugin = plugin;
        this.manager = manager;
        this.teleport = teleport;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The GUI needs a player to open for, so other senders stop here.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Text.c("&cPlayers only."));
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("manage")) {
            // A new HomeGui is built on each call from the shared manager and teleport service.
            new HomeGui(plugin, manager, teleport).open(player);
            return true;
        }
        player.sendMessage(Text.c("&eUsage: &f/homes manage"));
        return true;
    }
}
