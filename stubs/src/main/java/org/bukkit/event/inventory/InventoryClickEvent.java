package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Paper API (not the real one): a click on a slot of the open view's top inventory. */
public class InventoryClickEvent {

    private final InventoryView view;
    private final int slot;
    private final boolean shift;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot, boolean shift) {
        this.view = view;
        this.slot = slot;
        this.shift = shift;
    }

    public InventoryView getView() { return view; }
    public Inventory getInventory() { return view.getTopInventory(); }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public int getSlot() { return slot; }
    public boolean isShiftClick() { return shift; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    /**
     * Only the top inventory is modelled, so a slot past its size gives null here, whereas Paper
     * returns the player's own bottom inventory for those slots.
     */
    public Inventory getClickedInventory() {
        return slot >= 0 && slot < getInventory().getSize() ? getInventory() : null;
    }

    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        return clicked == null ? null : clicked.getItem(slot);
    }
}
