/*
 * Declares fetching a block's state, with a flag choosing snapshot use.
 */
package com.github.dormedex.lib.paperlib.features.blockstatesnapshot;

import org.bukkit.block.Block;

public interface BlockStateSnapshot {
    BlockStateSnapshotResult getBlockState(Block block, boolean useSnapshot);
}
