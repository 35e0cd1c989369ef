package com.github.dormedex.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * InventoryHolder used to recognise the plugin's GUI inventories.
 */
public class DimensionTPHolder implements InventoryHolder {

    private Inventory inventory;

    @Override
    public Inventory getInventory() {
        // Null until setInventory is called by the GUI builder.
        return inventory;
    }

    /**
     * Called by the GUI builder to associate this holder with the built
     * inventory.
     */
    void setInventory(Inventory inventory) {
        // Must be called right after creating the inventory so getInventory returns the same one.
        this.inventory = inventory;
    }
}
