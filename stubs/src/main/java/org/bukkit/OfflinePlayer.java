package org.bukkit;

import java.util.UUID;

/** Stand-in for the Paper API (not the real one): a player known by id and name. */
public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}
