package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/** Stand-in for the Paper API (not the real one): a player head's owner. */
public class SkullMeta extends ItemMeta {

    private OfflinePlayer owner;

    public OfflinePlayer getOwningPlayer() { return owner; }

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }
}
