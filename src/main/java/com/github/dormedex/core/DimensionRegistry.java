package com.github.dormedex.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Maintains a cached, unmodifiable view of loaded worlds as the
 * <em>registry</em>. The cache is rebuilt on world load / unload events.
 */
public class DimensionRegistry implements Listener {

    private final JavaPlugin plugin;
    /**
     * Volatile so readers on any thread see the latest list without locking; the list itself is
     * never mutated, only replaced.
     */
    private volatile List<World> cachedWorlds;

    public DimensionRegistry(JavaPlugin plugin) {
        this.plugin = plugin;
        // Populated before registering as a listener, so all() never returns null once the
        // constructor returns.
        rebuildCache();
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    private synchronized void rebuildCache() {
        // Copies into a fresh list and wraps it unmodifiable, so iterators handed out earlier stay
        // valid after a rebuild.
        cachedWorlds = Collections.unmodifiableList(new ArrayList<>(Bukkit.getWorlds()));
    }

    @EventHandler
    public void onWorldLoad(WorldLoadEvent event) {
        rebuildCache();
    }

    @EventHandler
    public synchronized void onWorldUnload(WorldUnloadEvent event) {
        // The server fires this while the world is still in its list, so the world is left out here.
        List<World> remaining = new ArrayList<>(Bukkit.getWorlds());
        remaining.remove(event.getWorld());
        cachedWorlds = Collections.unmodifiableList(remaining);
    }

    public List<World> all() {
        // Returns the current snapshot; a world loaded later shows up only after the next load or
        // unload event.
        return cachedWorlds;
    }

    public Optional<World> findByName(String name) {
        // Case-insensitive match; if two worlds differ only by case, the first in load order wins.
        return cachedWorlds.stream()
                .filter(w -> w.getName().equalsIgnoreCase(name))
                .findFirst();
    }

    public static Material iconFor(World world) {
        // Worlds with any other environment, such as CUSTOM, fall through to the command block
        // icon.
        return switch (world.getEnvironment()) {
            case NORMAL  -> Material.GRASS_BLOCK;
            case NETHER  -> Material.NETHERRACK;
            case THE_END -> Material.END_STONE;
            default      -> Material.COMMAND_BLOCK;
        };
    }
}
