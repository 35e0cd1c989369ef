package org.bukkit;

import com.github.dormedex.standin.StandInServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Paper API (not the real one): static access to the running stand-in server. */
public final class Bukkit {

    private static StandInServer server;

    private Bukkit() {}

    /**
     * Replaces any server already set, whereas the real Bukkit.setServer throws once a server has
     * been set.
     */
    public static void setServer(StandInServer running) {
        server = running;
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static List<World> getWorlds() {
        return new ArrayList<>(server.worlds);
    }

    public static List<Player> getOnlinePlayers() {
        return new ArrayList<>(server.players.values());
    }

    public static Player getPlayerExact(String name) {
        return server.players.get(name.toLowerCase());
    }

    public static Player getPlayer(UUID id) {
        return server.players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    /**
     * @a all players, @p the nearest to the sender (the first world's spawn for the console), @r one at random,
     * @s the sender when it is a player; a valid player name gives that online player or nothing.
     */
    public static List<Entity> selectEntities(CommandSender sender, String selector) {
        List<Player> online = getOnlinePlayers();
        List<Entity> found = new ArrayList<>();
        switch (selector) {
            case "@a" -> found.addAll(online);
            case "@s" -> {
                if (sender instanceof Player self) found.add(self);
            }
            case "@r" -> {
                if (!online.isEmpty()) found.add(online.get(server.random.nextInt(online.size())));
            }
            case "@p" -> {
                Location origin = sender instanceof Player self ? self.getLocation() : server.worlds.get(0).getSpawnLocation();
                online.stream().filter(p -> p.getLocation().getWorld() == origin.getWorld())
                        .min(Comparator.comparingDouble(p -> p.getLocation().distanceSquared(origin)))
                        .ifPresent(found::add);
            }
            // Anything else, including @e and selectors with bracketed arguments such as
            // @a[limit=1], must be a plain player name or this stub throws, whereas Paper selects
            // all entities for @e and parses the arguments.
            default -> {
                if (!selector.matches("[A-Za-z0-9_]{1,16}")) {
                    throw new IllegalArgumentException("Invalid selector or name: " + selector);
                }
                Player named = getPlayerExact(selector);
                if (named != null) found.add(named);
            }
        }
        return found;
    }
}
