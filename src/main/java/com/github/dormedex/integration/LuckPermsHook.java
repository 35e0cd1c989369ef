package com.github.dormedex.integration;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.model.user.User;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.util.Tristate;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Probes for the LuckPerms API at runtime so DormeDex still works on servers without it.
 * When present, teleport permission checks go through user.getCachedData() with a
 * "world" context set to the destination world, so per-world nodes
 * (dormedex.world.&lt;name&gt;) scoped to that world take effect.
 */
public final class LuckPermsHook {

    private final JavaPlugin plugin;
    private final boolean enabled;
    private final LuckPerms api;

    public LuckPermsHook(JavaPlugin plugin) {
        this.plugin = plugin;
        LuckPerms resolved = null;
        boolean ok = false;
        // Checking for the plugin first avoids touching LuckPerms classes on servers without it.
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
            try {
                resolved = LuckPermsProvider.get();
                ok = true;
                plugin.getLogger().info("LuckPerms detected; per-world permission contexts enabled.");
            } catch (IllegalStateException | NoClassDefFoundError ex) {
                plugin.getLogger().warning("LuckPerms plugin present but API unavailable: " + ex.getMessage());
            }
        } else {
            plugin.getLogger().info("LuckPerms not detected; using Bukkit permission system only.");
        }
        // api stays null whenever enabled is false; every method checks enabled before using api.
        this.api = resolved;
        this.enabled = ok;
    }

    public boolean isEnabled() { return enabled; }

    /** Permission node granting access to a specific destination world. */
    public static String worldPermission(World world) {
        // Lowercasing means a world named "The_End" needs the node dormedex.world.the_end.
        return "dormedex.world." + world.getName().toLowerCase();
    }

    /**
     * Returns true if the player may teleport to {@code dest}. Checks the player's
     * cached permissions with a "world" context set to the destination world so that
     * LuckPerms nodes scoped to that world (e.g. "dormedex.world.the_end") take effect.
     * dormedex.world.* and operators bypass the per-world check entirely.
     */
    public boolean canTeleportTo(Player player, World dest) {
        String node = worldPermission(dest);
        // Bypass checks come first, so a world-scoped LuckPerms denial never blocks a player with
        // the wildcard or op.
        if (player.hasPermission("dormedex.world.*") || player.isOp()) return true;
        if (!enabled) return player.hasPermission(node);
        User user = api.getUserManager().getUser(player.getUniqueId());
        // getUser returns null for users not loaded in LuckPerms; Bukkit's check is used then.
        if (user == null) return player.hasPermission(node);
        QueryOptions opts = QueryOptions.contextual(
                ImmutableContextSet.of("world", dest.getName()));
        CachedPermissionData data = user.getCachedData().getPermissionData(opts);
        Tristate result = data.checkPermission(node);
        // UNDEFINED falls back to Bukkit, so nodes set without a world context still count.
        if (result == Tristate.UNDEFINED) return player.hasPermission(node);
        return result.asBoolean();
    }

    // ===== Operator-side per-world access (dormedex.admin.world.<name>) =====

    /** Permission node granting an operator permission to teleport others into a world. */
    public static String adminWorldPermission(World world) {
        return "dormedex.admin.world." + world.getName().toLowerCase();
    }

    /**
     * Whether an operator (the command sender, when it's a player) may target
     * {@code dest} when teleporting other players. Checks dormedex.admin.world.&lt;name&gt;
     * via user cached-data when LuckPerms is present (with a "world" context so
     * nodes scoped to the destination world apply), else falls back to Bukkit.
     * Console senders and dormedex.admin.world.* / op are unrestricted.
     */
    public boolean canOperatorTeleportTo(CommandSender sender, World dest) {
        // Only players are checked; console and other senders always pass.
        if (!(sender instanceof Player operator)) return true; // console is unrestricted
        return canOperatorTeleportTo(operator, dest);
    }

    public boolean canOperatorTeleportTo(Player operator, World dest) {
        String node = adminWorldPermission(dest);
        // Full bypass via dormedex.admin.world.* or op.
        if (operator.hasPermission("dormedex.admin.world.*") || operator.isOp()) return true;
        if (!enabled) return operator.hasPermission(node);

        var user = api.getUserManager().getUser(operator.getUniqueId());
        if (user == null) return operator.hasPermission(node);

        var opts = QueryOptions.contextual(
                ImmutableContextSet.of("world", dest.getName()));
        var data = user.getCachedData().getPermissionData(opts);

        Tristate specific = data.checkPermission(node);
        // Same fallback as canTeleportTo: an unset node defers to Bukkit's permission check.
        if (specific == Tristate.UNDEFINED) return operator.hasPermission(node);
        return specific.asBoolean();
    }

    /** Returns primary group name, or "default" when LuckPerms isn't present. */
    public String getPrimaryGroup(Player player) {
        // "default" is also returned when the user isn't loaded.
        if (!enabled) return "default";
        var user = api.getUserManager().getUser(player.getUniqueId());
        return user == null ? "default" : user.getPrimaryGroup();
    }
}
