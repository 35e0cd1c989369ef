package org.bukkit.event.world;

import org.bukkit.World;

/** Stand-in for the Paper API (not the real one): a world is about to be unloaded; it is still in the world list. */
public class WorldUnloadEvent {

    private final World world;

    public WorldUnloadEvent(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
