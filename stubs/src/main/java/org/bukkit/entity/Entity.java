package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.player.PlayerTeleportEvent;

/** Stand-in for the Paper API (not the real one): something with a position that can be moved. */
public interface Entity {
    Location getLocation();

    boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);
}
