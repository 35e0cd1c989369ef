package org.bukkit;

/** Stand-in for the Paper API (not the real one): a chunk of a stand-in world, by chunk coordinates. */
public final class Chunk {

    private final World world;
    private final int x;
    private final int z;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }
}
