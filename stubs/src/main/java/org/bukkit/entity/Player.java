package org.bukkit.entity;

import com.github.dormedex.standin.StandInServer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Stand-in for the Paper API (not the real one): a player on the stand-in server. Every chat line, action bar
 * and title it receives is printed; with nothing open it still has a view of its own crafting grid.
 */
public class Player implements HumanEntity, CommandSender, OfflinePlayer {

    private final StandInServer server;
    private final String name;
    private final UUID id;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final InventoryView ownView;
    private InventoryView view;
    private Location location;
    private boolean op;
    private boolean online = true;

    public Player(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        // The id an offline-mode server gives this name.
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.ownView = new InventoryView(this, new Inventory(null, 5, "Crafting"));
        this.view = ownView;
    }

    @Override
    public String getName() { return name; }
    @Override
    public UUID getUniqueId() { return id; }
    @Override
    public Location getLocation() { return location; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public InventoryView getOpenInventory() { return view; }

    public void setPermission(String permission, boolean value) {
        permissions.put(permission.toLowerCase(), value);
    }

    /** An explicitly set value, else the plugin.yml default, else whether the player is op. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission.toLowerCase());
        return set != null ? set : server.permissionDefault(permission.toLowerCase(), op);
    }

    @Override
    public boolean teleport(Location destination, PlayerTeleportEvent.TeleportCause cause) {
        // No teleport event fires and this never fails, unlike Paper.
        location = destination;
        return true;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + StandInServer.plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        server.print("[" + name + " actionbar] " + StandInServer.plain(message));
    }

    @Override
    public void showTitle(Title title) {
        sendTitle(StandInServer.plain(title.title()), StandInServer.plain(title.subtitle()), 0, 0, 0);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[" + name + " title] " + StandInServer.plain(title) + " | " + StandInServer.plain(subtitle));
    }

    public Spigot spigot() {
        return new Spigot();
    }

    /** The chat calls that take BungeeCord components. */
    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            String kind = type == ChatMessageType.ACTION_BAR ? " actionbar] " : "] ";
            server.print("[" + name + kind + BaseComponent.toPlainText(components));
        }
    }

    /** Closes what is open (firing its close event) and opens the inventory. */
    public InventoryView openInventory(Inventory inventory) {
        // No open event fires here, unlike Paper, where a cancelled one makes this return null.
        closeInventory();
        view = new InventoryView(this, inventory);
        return view;
    }

    public void closeInventory() {
        if (view != ownView) {
            server.pluginManager.callEvent(new InventoryCloseEvent(view));
            view = ownView;
        }
    }
}
