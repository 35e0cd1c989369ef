/*
 * Pairs an InventoryHolder with a flag telling whether it is a snapshot; both fields are final,
 * set once by the constructor and returned as given by the getters.
 */
package com.github.dormedex.lib.paperlib.features.inventoryholdersnapshot;

import org.bukkit.inventory.InventoryHolder;

/** An inventory holder together with whether it is a snapshot. */
public class InventoryHolderSnapshotResult {

    private final boolean isSnapshot;
    private final InventoryHolder holder;

    public InventoryHolderSnapshotResult(boolean isSnapshot, InventoryHolder holder) {
        this.isSnapshot = isSnapshot;
        this.holder = holder;
    }

    public boolean isSnapshot() {
        return isSnapshot;
    }

    public InventoryHolder getHolder() {
        return holder;
    }
}
