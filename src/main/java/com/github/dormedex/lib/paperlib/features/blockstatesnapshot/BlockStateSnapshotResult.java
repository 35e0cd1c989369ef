/*
 * Pairs a BlockState with a flag telling whether it is a snapshot; both are final, set once by the
 * constructor and handed back unchanged by the getters.
 */
package com.github.dormedex.lib.paperlib.features.blockstatesnapshot;

import org.bukkit.block.BlockState;

/** A block state together with whether it is a snapshot. */
public class BlockStateSnapshotResult {

    private final boolean isSnapshot;
    private final BlockState state;

    public BlockStateSnapshotResult(boolean isSnapshot, BlockState state) {
        this.isSnapshot = isSnapshot;
        this.state = state;
    }

    public boolean isSnapshot() {
        return isSnapshot;
    }

    public BlockState getState() {
        return state;
    }
}
