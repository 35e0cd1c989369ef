/*
 * Declares a check of whether a world's chunk at x, z is generated.
 */
package com.github.dormedex.lib.paperlib.features.chunkisgenerated;

import org.bukkit.World;

public interface ChunkIsGenerated {
    boolean isChunkGenerated(World world, int x, int z);
}
