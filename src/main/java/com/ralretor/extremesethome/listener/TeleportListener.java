/*
 * Bridges the server's quit event to TeleportService, so a player who leaves stops being tracked
 * as having a pending countdown and is not moved later.
 */
package com.ralretor.extremesethome.listener;

import com.ralretor.extremesethome.service.TeleportService;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * A player who quits loses their pending countdown, without a message.
 */
public final class TeleportListener implements Listener {
    private final TeleportService teleportService;

    public TeleportListener(TeleportService teleportService) {
        this.teleportService = teleportService;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // The false argument is what keeps this cancellation silent, unlike the chat "Teleport
        // cancelled." sent when moving cancels a countdown.
        teleportService.cancel(event.getPlayer(), false);
    }
}
