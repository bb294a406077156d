/*
 * Handles /home <name>. It checks that the sender is a player, that there is exactly one argument
 * and that the home exists, matching the name without regard to case. It then passes the home to
 * TeleportService.start. Whatever happens after that call is left to the service.
 */
package com.ralretor.extremesethome.command;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;
import com.ralretor.extremesethome.data.HomeManager;
import com.ralretor.extremesethome.model.Home;
import com.ralretor.extremesethome.service.TeleportService;
import com.ralretor.extremesethome.util.Text;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class HomeCommand implements CommandExecutor {
    private final ExtremeSetHomePlugin plugin;
    private final HomeManager manager;
    private final TeleportService teleport;

    public HomeCommand(ExtremeSetHomePlugin plugin, HomeManager manager, TeleportService teleport) {
        this.plugin = plugin;
        this.manager = manager;
        this.teleport = teleport;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders are refused because homes are looked up by the player's UUID.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Text.c("&cPlayers only."));
            return true;
        }
        if (args.length != 1) {
            player.sendMessage(Text.c("&eUsage: &f/home <name>"));
            return true;
        }
        // A null result means this player has no home under that name in any casing.
        Home home = manager.getHome(player, args[0]);
        if (home == null) {
            player.sendMessage(Text.c("&cHome not found: &f" + args[0]));
            return true;
        }
        // The command returns true right after this call, whatever the service then does with the
        // teleport.
        teleport.start(player, home);
        return true;
    }
}
