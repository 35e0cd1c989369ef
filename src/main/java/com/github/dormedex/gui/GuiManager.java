/*
 * Drives an inventory GUI for teleporting players between worlds. In admin mode a viewer picks a
 * target player and then a world; in personal mode the viewer goes straight to picking a world for
 * themselves. Per-viewer state sits in four maps keyed by viewer UUID: target, mode, player-list
 * page and world-list page. Clicks are matched to the plugin's inventories by their
 * `DimensionTPHolder` and routed by the colour-stripped title prefix. The final world click hands
 * off to `TeleportService.teleport`. State is dropped when the viewer quits, or one tick after a
 * close unless another plugin inventory has opened.
 */
package com.github.dormedex.gui;

import com.github.dormedex.core.DimensionRegistry;
import com.github.dormedex.core.TeleportService;
import com.github.dormedex.i18n.LangManager;
import com.github.dormedex.i18n.Message;
import com.github.dormedex.integration.LuckPermsHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Presents a two-step flow: first select the target player, then the destination
 * dimension.  Delegates all actual teleport logic to {@link TeleportService}.
 *
 * <p>State is tracked per-viewer in maps keyed by viewer UUID, removed on
 * {@link PlayerQuitEvent} or when the GUI is closed.</p>
 */
public class GuiManager implements Listener {

    private final JavaPlugin plugin;
    private final LangManager lang;
    private final DimensionRegistry registry;
    private final TeleportService teleportService;
    private final LuckPermsHook luckPerms;

    private final PlayerSelectGui playerSelectGui;
    private final DimensionSelectGui dimensionSelectGui;

    private final NamespacedKey worldKey;

    /** GUI mode — distinguishes admin flow from personal flow. */
    public enum GuiMode { ADMIN, PERSONAL }

    /**
     * Viewer UUID to the UUID of the player to be teleported; in personal mode a viewer maps to
     * themselves.
     */
    private final Map<UUID, UUID> viewerToTarget = new HashMap<>();
    /**
     * Read with an ADMIN default, so a missing entry makes the click handler look up a target in
     * `viewerToTarget`.
     */
    private final Map<UUID, GuiMode> viewerMode  = new HashMap<>();
    /**
     * Current page of the player-selection list; `viewerDimPage` holds the world-list page
     * separately, so both survive the step between screens.
     */
    private final Map<UUID, Integer> viewerPage  = new HashMap<>();
    private final Map<UUID, Integer> viewerDimPage = new HashMap<>();

    public GuiManager(JavaPlugin plugin,
                      LangManager lang,
                      DimensionRegistry registry,
                      TeleportService teleportService,
                      LuckPermsHook luckPerms) {
        this.plugin = plugin;
        this.lang = lang;
        this.registry = registry;
        this.teleportService = teleportService;
        this.luckPerms = luckPerms;
        this.playerSelectGui = new PlayerSelectGui(lang);
        this.dimensionSelectGui = new DimensionSelectGui(lang);
        // Each world item carries its world name under this key, and the click handler reads it
        // back to find the destination.
        this.worldKey = new NamespacedKey(plugin, "world_name");
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    // ------------------------------------------------------------------
    // Entry points
    // ------------------------------------------------------------------

    public void openPlayerSelect(Player viewer) {
        openPlayerSelect(viewer, 0);
    }

    /**
     * Pages are 45 slots, reusing the world GUI's size. Example: 100 online players give
     * ceil(100/45)=3 pages; a requested page 5 is clamped to 2, giving the slice from 90 to 100.
     * With nobody online there is still one page, holding an empty list.
     */
    private void openPlayerSelect(Player viewer, int page) {
        List<Player> online = new ArrayList<>(Bukkit.getOnlinePlayers());
        int totalPages = Math.max(1, (int) Math.ceil((double) online.size() / DimensionSelectGui.PAGE_SIZE));
        page = Math.max(0, Math.min(page, totalPages - 1));

        int from = page * DimensionSelectGui.PAGE_SIZE;
        int to = Math.min(from + DimensionSelectGui.PAGE_SIZE, online.size());
        List<Player> pagePlayers = online.subList(from, to);

        Inventory inv = playerSelectGui.build(page, totalPages, pagePlayers);
        // Stored before opening so the navigation arrows know which page to step from.
        viewerPage.put(viewer.getUniqueId(), page);
        viewer.openInventory(inv);
    }

    /**
     * Open the dimension-selection GUI in <strong>personal</strong> mode —
     * teleporting the viewer to a destination dimension.
     */
    public void openPersonalDimensionSelect(Player player) {
        openPersonalDimensionSelect(player, 0);
    }

    private void openPersonalDimensionSelect(Player player, int page) {
        // Only worlds the player may enter are listed. When there are none, a message is sent and
        // no state is stored or inventory opened.
        List<World> visible = new ArrayList<>();
        for (World w : registry.all()) {
            if (luckPerms.canTeleportTo(player, w)) {
                visible.add(w);
            }
        }
        if (visible.isEmpty()) {
            player.sendMessage(lang.get(Message.NO_VISIBLE_WORLDS, player.getName()));
            return;
        }

        // Recorded before the inventory opens. When this replaces another plugin inventory, the
        // deferred close handler finds a `DimensionTPHolder` on top and keeps this state.
        viewerToTarget.put(player.getUniqueId(), player.getUniqueId());
        viewerMode.put(player.getUniqueId(), GuiMode.PERSONAL);

        int totalPages = Math.max(1, (int) Math.ceil((double) visible.size() / DimensionSelectGui.PAGE_SIZE));
        page = Math.max(0, Math.min(page, totalPages - 1));

        int from = page * DimensionSelectGui.PAGE_SIZE;
        int to = Math.min(from + DimensionSelectGui.PAGE_SIZE, visible.size());
        List<World> pageWorlds = visible.subList(from, to);

        Inventory inv = dimensionSelectGui.buildPersonal(player, page, totalPages, pageWorlds, worldKey);
        viewerDimPage.put(player.getUniqueId(), page);
        player.openInventory(inv);
    }

    /**
     * Open the dimension-selection GUI in <strong>admin</strong> mode —
     * teleporting {@code target} to a destination dimension selected by
     * {@code viewer}.
     */
    public void openAdminDimensionSelect(Player viewer, Player target) {
        openAdminDimensionSelect(viewer, target, 0);
    }

    private void openAdminDimensionSelect(Player viewer, Player target, int page) {
        // Show only worlds visible to BOTH viewer and target
        List<World> visible = new ArrayList<>();
        // A world is listed only when the viewer has operator permission for it and the target may
        // enter it.
        for (World w : registry.all()) {
            if (luckPerms.canOperatorTeleportTo(viewer, w)
                    && luckPerms.canTeleportTo(target, w)) {
                visible.add(w);
            }
        }
        if (visible.isEmpty()) {
            viewer.sendMessage(lang.get(Message.NO_VISIBLE_WORLDS, target.getName()));
            return;
        }

        // Stored only after the empty check, so a refused open leaves any earlier state as it was.
        viewerToTarget.put(viewer.getUniqueId(), target.getUniqueId());
        viewerMode.put(viewer.getUniqueId(), GuiMode.ADMIN);

        int totalPages = Math.max(1, (int) Math.ceil((double) visible.size() / DimensionSelectGui.PAGE_SIZE));
        page = Math.max(0, Math.min(page, totalPages - 1));

        int from = page * DimensionSelectGui.PAGE_SIZE;
        int to = Math.min(from + DimensionSelectGui.PAGE_SIZE, visible.size());
        List<World> pageWorlds = visible.subList(from, to);

        Inventory inv = dimensionSelectGui.build(viewer, target, page, totalPages, pageWorlds, worldKey);
        viewerDimPage.put(viewer.getUniqueId(), page);
        viewer.openInventory(inv);
    }

    /** Convenience for callers that already have a target player. */
    public void openDimensionSelect(Player viewer, Player target) {
        // Identical to `openAdminDimensionSelect(viewer, target)`, starting at page 0.
        openAdminDimensionSelect(viewer, target, 0);
    }

    /** Convenience for callers that already have a target player + page. */
    public void openDimensionSelect(Player viewer, Player target, int page) {
        openAdminDimensionSelect(viewer, target, page);
    }

    // ------------------------------------------------------------------
    // Event handlers
    // ------------------------------------------------------------------

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The event's inventory is the view's top inventory, so this matches whenever a plugin GUI
        // is open, even if the click landed in the player's own inventory.
        InventoryHolder holder = event.getInventory().getHolder();
        if (!(holder instanceof DimensionTPHolder)) {
            return;
        }
        // Cancelled before the remaining checks, so shift-clicks or clicks in the player's own
        // inventory cannot move items while a plugin GUI is open.
        event.setCancelled(true);

        // Ignore clicks on the player's own inventory
        if (event.getClickedInventory() == null
                || event.getClickedInventory() != event.getView().getTopInventory()) {
            return;
        }
        if (!(event.getWhoClicked() instanceof Player viewer)) {
            return;
        }
        ItemStack clicked = event.getCurrentItem();
        // Empty slots stop here. The previous or next slots therefore only act when an arrow was
        // placed, on pages that have a neighbour.
        if (clicked == null || clicked.getType().isAir()) {
            return;
        }

        // Determine which GUI — use the view's title string with colors
        // stripped, because ChatColor codes change the raw byte form.
        String title = stripColorForComparison(event.getView().getTitle());
        // Titles are compared with `startsWith` because each built title has " (page/total)"
        // appended. The player title is tested first, so it wins if one localized title is a
        // prefix of another.
        String playerTitle   = stripColorForComparison(lang.get(Message.GUI_PLAYER_TITLE));
        String dimTitle      = stripColorForComparison(lang.get(Message.GUI_DIMENSION_TITLE));
        String personalTitle = stripColorForComparison(lang.get(Message.GUI_PERSONAL_TITLE));

        if (title.startsWith(playerTitle)) {
            handlePlayerSelectClick(viewer, event.getSlot(), clicked);
        } else if (title.startsWith(dimTitle) || title.startsWith(personalTitle)) {
            handleDimensionSelectClick(viewer, event.getSlot(), clicked, event.isShiftClick());
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Clears all four maps so a viewer who leaves mid-flow keeps no target or page.
        UUID uuid = event.getPlayer().getUniqueId();
        viewerToTarget.remove(uuid);
        viewerMode.remove(uuid);
        viewerPage.remove(uuid);
        viewerDimPage.remove(uuid);
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // Dragged items would land in the GUI inventory and be lost when it closes.
        if (event.getInventory().getHolder() instanceof DimensionTPHolder) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player viewer)) {
            return;
        }
        UUID uuid = viewer.getUniqueId();
        // Deferred one tick because at close time a replacing inventory is not yet open. Checking
        // afterwards tells a page change or a player-to-world step, where state is kept, apart
        // from a real close, where it is cleared.
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (!viewer.isOnline()) {
                viewerToTarget.remove(uuid);
                viewerMode.remove(uuid);
                viewerPage.remove(uuid);
                viewerDimPage.remove(uuid);
                return;
            }
            // Keep state if the viewer switched to another DimensionTP inventory.
            InventoryHolder newHolder = viewer.getOpenInventory().getTopInventory().getHolder();
            if (newHolder instanceof DimensionTPHolder) {
                return;
            }
            viewerToTarget.remove(uuid);
            viewerMode.remove(uuid);
            viewerPage.remove(uuid);
            viewerDimPage.remove(uuid);
        });
    }

    /**
     * Strip {@code §} color and formatting codes for reliable string
     * comparison — {@code ChatColor} codes change the raw bytes, so
     * comparing against uncolored strings fails if color is used.
     */
    private String stripColorForComparison(String s) {
        return s.replaceAll("§[0-9a-fk-orA-FK-OR]", "");
    }

    // ------------------------------------------------------------------
    // Click handlers
    // ------------------------------------------------------------------

    private void handlePlayerSelectClick(Player viewer, int slot, ItemStack clicked) {
        // Falls back to page 0 when no page was recorded; the open method clamps any out-of-range
        // result.
        int page = viewerPage.getOrDefault(viewer.getUniqueId(), 0);

        // Slots 45 and 53 match where the GUI builder places the previous and next arrows.
        if (slot == 45) {
            openPlayerSelect(viewer, page - 1);
            return;
        }
        if (slot == 53) {
            openPlayerSelect(viewer, page + 1);
            return;
        }

        // Clicking on the player head
        var meta = clicked.getItemMeta();
        // Only skull items with an owning player lead on. The target is looked up by UUID among
        // online players, because the player may have left since the list was built.
        if (meta instanceof SkullMeta skullMeta) {
            OfflinePlayer owningPlayer = skullMeta.getOwningPlayer();
            if (owningPlayer == null) {
                return;
            }
            Player target = Bukkit.getPlayer(owningPlayer.getUniqueId());
            if (target == null || !target.isOnline()) {
                viewer.sendMessage(lang.get(Message.PLAYER_NOT_FOUND, owningPlayer.getName()));
                viewer.closeInventory();
                return;
            }
            openAdminDimensionSelect(viewer, target);
        }
    }

    private void handleDimensionSelectClick(Player viewer, int slot, ItemStack clicked, boolean keep) {
        // With no recorded state, mode falls back to ADMIN and the missing target then ends in
        // PLAYER_NOT_FOUND with the GUI closed.
        int page = viewerDimPage.getOrDefault(viewer.getUniqueId(), 0);
        GuiMode mode = viewerMode.getOrDefault(viewer.getUniqueId(), GuiMode.ADMIN);

        // The target is resolved before the navigation checks, so paging in admin mode also fails
        // cleanly once the target has gone offline.
        Player target;
        if (mode == GuiMode.PERSONAL) {
            target = viewer;
        } else {
            UUID targetUuid = viewerToTarget.get(viewer.getUniqueId());
            target = targetUuid == null ? null : Bukkit.getPlayer(targetUuid);
            if (target == null || !target.isOnline()) {
                viewer.sendMessage(lang.get(Message.PLAYER_NOT_FOUND, "target"));
                viewer.closeInventory();
                return;
            }
        }

        if (slot == 45) {
            if (mode == GuiMode.PERSONAL) {
                openPersonalDimensionSelect(viewer, page - 1);
            } else {
                openAdminDimensionSelect(viewer, target, page - 1);
            }
            return;
        }
        if (slot == 53) {
            if (mode == GuiMode.PERSONAL) {
                openPersonalDimensionSelect(viewer, page + 1);
            } else {
                openAdminDimensionSelect(viewer, target, page + 1);
            }
            return;
        }

        // Try PDC first, fall back to display name
        ItemMeta meta = clicked.getItemMeta();
        // The stored key is preferred. The display name is the fallback: colour codes are stripped
        // and it is trimmed, so "§bworld" becomes "world". An empty result is ignored.
        String worldName = null;
        if (meta != null) {
            worldName = meta.getPersistentDataContainer().get(worldKey, PersistentDataType.STRING);
        }
        if (worldName == null && meta != null) {
            worldName = meta.getDisplayName().replaceAll("§[0-9a-fk-orA-FK-OR]", "").trim();
        }
        if (worldName == null || worldName.isEmpty()) {
            return;
        }

        // Matched case-insensitively against the registry's cached worlds. A world unloaded since
        // the GUI was built gives WORLD_NOT_FOUND.
        Optional<World> worldOpt = registry.findByName(worldName);
        if (worldOpt.isEmpty()) {
            viewer.sendMessage(lang.get(Message.WORLD_NOT_FOUND, worldName));
            viewer.closeInventory();
            return;
        }
        World dest = worldOpt.get();

        // Final defense: viewer must have operator permission to teleport
        if (mode == GuiMode.ADMIN && !luckPerms.canOperatorTeleportTo(viewer, dest)) {
            viewer.sendMessage(lang.get(Message.OPERATOR_WORLD_NO_PERMISSION, dest.getName()));
            return;
        }

        // Shift-click asks to keep the position. Without `dormedex.keep` the request is refused
        // and the GUI stays open rather than falling back to spawn.
        if (keep && !viewer.hasPermission("dormedex.keep")) {
            viewer.sendMessage(lang.get(Message.KEEP_NO_PERMISSION));
            return;
        }

        // Closed before teleporting. The deferred close handler then finds no plugin inventory and
        // clears this viewer's state.
        viewer.closeInventory();
        teleportService.teleport(viewer, target, dest, keep);
        // Removed right after starting the async teleport; the teleport itself no longer needs the
        // map.
        viewerToTarget.remove(viewer.getUniqueId());
    }
}
