package com.github.dormedex.lib.paperlib.environments;

import com.github.dormedex.lib.paperlib.features.asyncteleport.AsyncTeleport;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * The kind of server PaperLib runs on; subclasses name it. Chunks are loaded and entities teleported on the
 * calling thread, with the results handed back as completed futures.
 */
public abstract class Environment {

    /**
     * Teleports on the calling thread. The returned future is already complete with the result of
     * entity.teleport.
     */
    private final AsyncTeleport asyncTeleport = (entity, location, cause) ->
            CompletableFuture.completedFuture(entity.teleport(location, cause));

    public abstract String getName();

    public CompletableFuture<Chunk> getChunkAtAsync(Location location) {
        // The chunk is fetched on the calling thread, so this can block. The location must carry a
        // world.
        return CompletableFuture.completedFuture(location.getWorld().getChunkAt(location));
    }

    public CompletableFuture<Boolean> teleport(Entity entity, Location location, PlayerTeleportEvent.TeleportCause cause) {
        return asyncTeleport.teleportAsync(entity, location, cause);
    }
}
