/*
 * Sends chunk loads and teleports through one CraftBukkitEnvironment, built once when the class
 * initializes and shared by every caller. Under Environment's inherited methods the futures come
 * back already complete, with the chunk loaded or the entity moved on the calling thread.
 */
package com.github.dormedex.lib.paperlib;

import com.github.dormedex.lib.paperlib.environments.CraftBukkitEnvironment;
import com.github.dormedex.lib.paperlib.environments.Environment;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Chunk loading and teleporting through the server's {@link Environment}.
 */
public final class PaperLib {

    private static final Environment ENVIRONMENT = new CraftBukkitEnvironment();

    private PaperLib() {}

    public static CompletableFuture<Chunk> getChunkAtAsync(Location location) {
        return ENVIRONMENT.getChunkAtAsync(location);
    }

    public static CompletableFuture<Boolean> teleportAsync(Entity entity, Location location,
                                                           PlayerTeleportEvent.TeleportCause cause) {
        // The Boolean is what the environment's teleport reports, which by default is
        // Entity.teleport's own result.
        return ENVIRONMENT.teleport(entity, location, cause);
    }
}
