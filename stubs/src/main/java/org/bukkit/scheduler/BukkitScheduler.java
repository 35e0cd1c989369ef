package org.bukkit.scheduler;

import java.util.ArrayDeque;
import java.util.Queue;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Paper API (not the real one): tasks for the next tick, which the stand-in server runs after each console line. */
public class BukkitScheduler {

    private final Queue<Runnable> pending = new ArrayDeque<>();

    public void runTask(JavaPlugin plugin, Runnable task) {
        // Plug-in ignored; Paper rejects disabled ones.
        pending.add(task);
    }

    /** Runs the queued tasks, and any that they queue. */
    public void runPending() {
        while (!pending.isEmpty()) {
            pending.poll().run();
        }
    }
}
