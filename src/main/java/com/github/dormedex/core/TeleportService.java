/*
 * Teleports a player into a chosen world and reports the outcome. `teleport` checks the target's
 * world permission through `LuckPermsHook`, then builds the destination: the world spawn, or the
 * player's current position carried over (scaled when moving between Overworld and Nether). It
 * shows a preparing message on the target's action bar, loads the destination chunk asynchronously
 * through PaperLib, then teleports asynchronously. Results reach the sender through `Messenger`,
 * and failures are also logged. `teleportAll` is a plain loop over `teleport`. The sender may be
 * null, in which case only the target sees feedback.
 */
package com.github.dormedex.core;

import com.github.dormedex.i18n.LangManager;
import com.github.dormedex.i18n.Message;
import com.github.dormedex.integration.LuckPermsHook;
import com.github.dormedex.lib.paperlib.PaperLib;
import com.github.dormedex.messaging.Messenger;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Teleport logic. All teleports flow through
 * {@link #teleport(CommandSender, Player, World, boolean)}; the destination
 * chunk is loaded asynchronously via PaperLib before teleporting.
 */
public class TeleportService {

    private final JavaPlugin plugin;
    private final LangManager lang;
    private final LuckPermsHook luckPerms;
    private final Messenger messenger;

    public TeleportService(JavaPlugin plugin,
                           LangManager lang,
                           LuckPermsHook luckPerms,
                           Messenger messenger) {
        this.plugin = plugin;
        this.lang = lang;
        this.luckPerms = luckPerms;
        this.messenger = messenger;
    }

    /**
     * Returns before the teleport finishes; success or failure is only reported later from the
     * future callbacks. Each message to the sender is guarded, so a null sender is allowed
     * throughout.
     */
    public void teleport(CommandSender sender, Player target, World dest, boolean keepPosition) {
        if (!luckPerms.canTeleportTo(target, dest)) {
            if (sender != null) {
                messenger.chat(sender, lang.get(Message.WORLD_NO_PERMISSION, target.getName(), dest.getName()));
            }
            return;
        }

        // Resolved up front because the chunk to preload is taken from this same location.
        Location loc = resolveDestination(target, dest, keepPosition);

        // Show feedback on the target player
        messenger.actionBar(target, lang.get(Message.TELEPORT_PREPARING, dest.getName()));

        // The chunk is loaded first so the teleport lands in a ready chunk; the nested future is
        // composed, so a failed teleport reaches exceptionally too.
        PaperLib.getChunkAtAsync(loc)
                .thenCompose(chunk -> PaperLib.teleportAsync(target, loc, PlayerTeleportEvent.TeleportCause.COMMAND)
                        .thenAccept(success -> {
                            // A false result gets a fixed reason string instead of an exception
                            // message, and the target then gets no title.
                            if (success) {
                                messenger.title(target,
                                        lang.get(Message.TELEPORT_TITLE),
                                        lang.get(Message.TELEPORT_SUBTITLE, dest.getName()));
                                // Notify the command sender
                                if (sender != null) {
                                    messenger.chat(sender, lang.get(Message.TELEPORT_SUCCESS,
                                            target.getName(), dest.getName()));
                                }
                            } else if (sender != null) {
                                messenger.chat(sender, lang.get(Message.TELEPORT_ERROR,
                                        target.getName(), "teleport returned false"));
                            }
                        }))
                .exceptionally(ex -> {
                    // Reached when either the chunk load or the composed teleport future fails;
                    // the exception text is passed on as the error reason.
                    if (sender != null) {
                        messenger.chat(sender, lang.get(Message.TELEPORT_ERROR,
                                target.getName(), ex.getMessage()));
                    }
                    // Logged whether or not there is a sender, so console-less failures still
                    // leave a trace.
                    plugin.getLogger().warning(
                            "Teleport error for " + target.getName() + ": " + ex.getMessage());
                    // The value is unused; null only satisfies the function type.
                    return null;
                });
    }

    /**
     * Each target goes through its own permission check, so one denied player does not stop the
     * rest. The loop does not wait for earlier teleports to finish.
     */
    public void teleportAll(CommandSender sender, List<Player> targets, World dest, boolean keepPosition) {
        for (Player target : targets) {
            teleport(sender, target, dest, keepPosition);
        }
    }

    /**
     * With keepPosition false the result is the world spawn, and coordinates are ignored.
     */
    private Location resolveDestination(Player target, World dest, boolean keepPosition) {
        if (!keepPosition) {
            return dest.getSpawnLocation();
        }
        Location cur = target.getLocation();
        World.Environment fromEnv = cur.getWorld().getEnvironment();
        World.Environment toEnv   = dest.getEnvironment();

        double x = cur.getX();
        double y = cur.getY();
        double z = cur.getZ();
        float  yaw   = cur.getYaw();
        float  pitch = cur.getPitch();

        // Only x and z are scaled, and y, yaw and pitch are kept. Example: Overworld x=800, z=-40
        // into a Nether world gives x=100, z=-5, and Nether x=-12.5 into the Overworld gives -100.
        // Any other pair, such as one involving THE_END or same-type worlds, keeps x and z
        // unchanged.
        if (fromEnv == World.Environment.NORMAL && toEnv == World.Environment.NETHER) {
            x = NetherScale.toNether(x);
            z = NetherScale.toNether(z);
        } else if (fromEnv == World.Environment.NETHER && toEnv == World.Environment.NORMAL) {
            x = NetherScale.toOverworld(x);
            z = NetherScale.toOverworld(z);
        }
        return new Location(dest, x, y, z, yaw, pitch);
    }
}
