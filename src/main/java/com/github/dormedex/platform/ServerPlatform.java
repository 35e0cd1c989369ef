package com.github.dormedex.platform;

import java.util.List;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.entity.Player;

/** Server-version-specific operations DormeDex needs. */
public abstract class ServerPlatform {

    /** Teleport a player by UUID to the given world name and coordinates. */
    public abstract void teleport(UUID playerId, String worldName,
                                   double x, double y, double z, float yaw, float pitch);

    /** Names of the available worlds. */
    public abstract List<String> listWorlds();

    /** Snapshot of currently-online players. */
    public abstract List<Player> getOnlinePlayers();

    /** Find the World with the given name, or null. */
    public abstract World findWorld(String name);
}
