/*
 * Declares a teleport whose Boolean outcome arrives later through a CompletableFuture, given
 * entity, target location and teleport cause.
 */
package com.github.dormedex.lib.paperlib.features.asyncteleport;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerTeleportEvent;

public interface AsyncTeleport {
    CompletableFuture<Boolean> teleportAsync(Entity entity, Location location, PlayerTeleportEvent.TeleportCause teleportCause);
}
