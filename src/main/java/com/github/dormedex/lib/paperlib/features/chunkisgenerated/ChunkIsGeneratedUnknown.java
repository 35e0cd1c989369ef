/*
 * Answers every generation query with true, ignoring world and coordinates, so callers treat all
 * chunks as generated.
 */
package com.github.dormedex.lib.paperlib.features.chunkisgenerated;

import org.bukkit.World;

public class ChunkIsGeneratedUnknown implements ChunkIsGenerated {
    @Override
    public boolean isChunkGenerated(World world, int x, int z) { return true; }
}
