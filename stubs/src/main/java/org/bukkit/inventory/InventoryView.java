package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** Stand-in for the Paper API (not the real one): what a player has open, titled by its top inventory. */
public class InventoryView {

    private final HumanEntity player;
    private final Inventory top;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public HumanEntity getPlayer() { return player; }
    public Inventory getTopInventory() { return top; }
    public String getTitle() { return top.getTitle(); }
}
