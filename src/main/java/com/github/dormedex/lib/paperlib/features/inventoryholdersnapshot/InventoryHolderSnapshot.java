/*
 * Declares resolving an inventory's holder, with a flag choosing snapshot use.
 */
package com.github.dormedex.lib.paperlib.features.inventoryholdersnapshot;

import org.bukkit.inventory.Inventory;

public interface InventoryHolderSnapshot {
    InventoryHolderSnapshotResult getHolder(Inventory inventory, boolean useSnapshot);
}
