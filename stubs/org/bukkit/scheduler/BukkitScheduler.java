// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the ticks that the server advances. */
public final class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    /** Runs once, on the next tick. */
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(task, 1, 0); }

    /** Runs after delay ticks (at least one), then every period ticks until cancelled. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period));
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        tick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.isCancelled() || task.nextTick != tick) continue;
            // As on a server, a task that throws is logged and keeps its schedule.
            try { task.task.run(); } catch (RuntimeException e) { Logger.getLogger("Server").warning("Task threw " + e); }
            if (task.period == 0) task.cancel();
            else task.nextTick += task.period;
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
