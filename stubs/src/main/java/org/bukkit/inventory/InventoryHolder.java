package org.bukkit.inventory;

/** Stand-in for the Paper API (not the real one): owns an inventory. */
public interface InventoryHolder {
    Inventory getInventory();
}
