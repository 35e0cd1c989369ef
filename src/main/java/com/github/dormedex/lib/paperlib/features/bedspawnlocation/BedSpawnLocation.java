/*
 * Declares fetching a player's bed spawn Location asynchronously through a CompletableFuture, with
 * an isForce flag passed along.
 */
package com.github.dormedex.lib.paperlib.features.bedspawnlocation;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface BedSpawnLocation {
    CompletableFuture<Location> getBedSpawnLocationAsync(Player player, boolean isForce);
}
