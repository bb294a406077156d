/*
 * Runs delayed home teleports: start schedules a once-per-second countdown for the player and
 * stores it in pending under their UUID, and finish or cancel remove that entry and stop its task.
 * Because start cancels any earlier countdown first, each player has at most one pending teleport.
 * The countdown ends early if the player goes offline, changes world or moves past the configured
 * threshold. On success, finish teleports asynchronously, records the use through HomeManager and
 * plays the configured teleport sound.
 */
package com.ralretor.extremesethome.service;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;
import com.ralretor.extremesethome.data.HomeManager;
import com.ralretor.extremesethome.model.Home;
import com.ralretor.extremesethome.util.RankUtil;
import com.ralretor.extremesethome.util.SoundUtil;
import com.ralretor.extremesethome.util.Text;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public final class TeleportService {
    private final ExtremeSetHomePlugin plugin;
    private final HomeManager manager;
    /**
     * Keyed by player UUID. An entry exists only while a countdown task is scheduled; finish and
     * cancel remove it, and isPending reads it.
     */
    private final Map<UUID, PendingTeleport> pending = new HashMap<>();

    public TeleportService(ExtremeSetHomePlugin plugin, HomeManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    public void start(Player player, Home home) {
        // Stops any earlier countdown silently, so its task cannot later call finish for the old
        // home.
        cancel(player, false);
        // Negative config values clamp to 0, which teleports at once without scheduling a task or
        // adding a pending entry.
        final int seconds = Math.max(0, plugin.getConfig().getInt("settings.teleport.cooldown-seconds", 3));
        if (seconds == 0) {
            finish(player, home);
            return;
        }
        // Cloned so later movement of the player cannot change the reference point that
        // shouldCancel compares against.
        final Location start = player.getLocation().clone();
        final RankUtil.Rank rank = RankUtil.getRank(plugin, player);
        player.sendMessage(Text.c(rank.color() + "Teleporting to &f" + home.getName() + " " + rank.color() + "in " + seconds + "s..."));
        // The first run is after 20 ticks and then every 20 ticks, about one second each. With
        // seconds = 3, the runs count remaining down to 2, 1 and then 0, so finish happens on the
        // third run.
        BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, new Runnable() {
            int remaining = seconds;

            @Override
            public void run() {
                if (!player.isOnline()) {
                    cancel(player, false);
                    return;
                }
                if (shouldCancel(player, start)) {
                    player.sendMessage(Text.c("&cTeleport cancelled."));
                    cancel(player, false);
                    return;
                }
                remaining--;
                if (remaining <= 0) {
                    finish(player, home);
                } else {
                    player.sendActionBar(Text.c(rank.color() + "Teleporting... &f" + remaining + "s"));
                }
            }
        }, 20L, 20L);
        // Stored after scheduling; the first run is a full second away, so the entry exists before
        // the task can call cancel or finish.
        pending.put(player.getUniqueId(), new PendingTeleport(task, start));
    }

    /**
     * The world check comes first because the distance check only makes sense within one world,
     * so the distance is only measured there.
     */
    private boolean shouldCancel(Player player, Location start) {
        if (plugin.getConfig().getBoolean("settings.teleport.cancel-on-world-change", true)
                && !player.getWorld().equals(start.getWorld())) return true;
        // Compared as squared distances to avoid a square root: with 0.05, a squared distance
        // above 0.0025, which is moving more than 0.05 blocks, cancels.
        double threshold = plugin.getConfig().getDouble("settings.teleport.movement-threshold", 0.05);
        return plugin.getConfig().getBoolean("settings.teleport.cancel-on-move", true)
                && player.getWorld().equals(start.getWorld())
                && player.getLocation().distanceSquared(start) > threshold * threshold;
    }

    private void finish(Player player, Home home) {
        // Removing the entry and cancelling the task ends the repeating timer. On the zero-second
        // path no entry exists, so p is null.
        PendingTeleport p = pending.remove(player.getUniqueId());
        if (p != null) p.task().cancel();
        if (!player.isOnline()) return;
        Location destination = home.getLocation();
        if (destination.getWorld() == null) {
            player.sendMessage(Text.c("&cThat home's world is unavailable."));
            return;
        }
        // The callback runs when the asynchronous teleport completes, and markUsed, the sound and
        // the success message happen only if it reports success.
        player.teleportAsync(destination).thenAccept(success -> {
            if (success) {
                manager.markUsed(player, home);
                SoundUtil.play(plugin, player, SoundUtil.Type.TELEPORT, 1);
                player.sendMessage(Text.c("&aTeleported to &f" + home.getName() + "&a."));
            } else {
                player.sendMessage(Text.c("&cTeleport failed."));
            }
        });
    }

    /**
     * The message flag only controls the notice; the entry is removed and the task cancelled
     * either way, and nothing is sent if no countdown was pending.
     */
    public void cancel(Player player, boolean message) {
        PendingTeleport p = pending.remove(player.getUniqueId());
        if (p != null) {
            p.task().cancel();
            if (message) player.sendMessage(Text.c("&cTeleport cancelled."));
        }
    }

    public boolean isPending(Player player) {
        return pending.containsKey(player.getUniqueId());
    }

    private record PendingTeleport(BukkitTask task, Location start) {}
}
