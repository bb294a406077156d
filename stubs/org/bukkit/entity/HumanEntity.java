// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
}
