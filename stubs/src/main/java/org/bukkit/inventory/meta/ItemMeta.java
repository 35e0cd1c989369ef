package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.persistence.PersistentDataContainer;

/** Stand-in for the Paper API (not the real one): an item's name, lore and stored data. */
public class ItemMeta {

    private String displayName = "";
    private List<String> lore = new ArrayList<>();
    private final PersistentDataContainer data = new PersistentDataContainer();

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    /**
     * Live list, unlike Paper's copy.
     */
    public List<String> getLore() { return lore; }
    public void setLore(List<String> lore) { this.lore = new ArrayList<>(lore); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
}
