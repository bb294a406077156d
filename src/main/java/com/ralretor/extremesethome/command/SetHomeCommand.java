/*
 * Handles /sethome <name>. It checks the name, then the player's rank limit, then creates the home
 * at the player's current location. On success it plays the create sound and confirms.
 */
package com.ralretor.extremesethome.command;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;
import com.ralretor.extremesethome.data.HomeManager;
import com.ralretor.extremesethome.util.NameValidator;
import com.ralretor.extremesethome.util.RankUtil;
import com.ralretor.extremesethome.util.SoundUtil;
import com.ralretor.extremesethome.util.Text;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SetHomeCommand implements CommandExecutor {
    private final ExtremeSetHomePlugin plugin;
    private final HomeManager manager;

    public SetHomeCommand(ExtremeSetHomePlugin plugin, HomeManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Text.c("&cPlayers only."));
            return true;
        }
        // A name that NameValidator rejects gets the same usage message as a wrong argument count.
        if (args.length != 1 || !NameValidator.valid(plugin, args[0])) {
            player.sendMessage(Text.c("&eUsage: &f/sethome <name>"));
            return true;
        }
        RankUtil.Rank rank = RankUtil.getRank(plugin, player);
        // The limit counts every home the player has. For example, with maxHomes 3 and three homes
        // saved, the fourth is refused. This check runs before the duplicate check, so a player at
        // the limit who reuses a name sees the limit message.
        if (manager.count(player) >= rank.maxHomes()) {
            player.sendMessage(Text.c("&cYou reached your home limit: &f" + rank.maxHomes()));
            return true;
        }
        // createHome returns false when a home with the same name, ignoring case, already exists.
        // It saves the file when it succeeds.
        if (!manager.createHome(player, args[0], player.getLocation())) {
            player.sendMessage(Text.c("&cA home with that name already exists."));
            return true;
        }
        SoundUtil.play(plugin, player, SoundUtil.Type.CREATE, 1);
        player.sendMessage(Text.c("&aHome &f" + args[0] + " &acreated."));
        return true;
    }
}
