package com.github.dormedex.gui;

import com.github.dormedex.core.DimensionRegistry;
import com.github.dormedex.i18n.LangManager;
import com.github.dormedex.i18n.Message;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Builds the dimension-selection inventory (with pagination).  Reusable
 * by both the admin flow and the personal tp flow.
 */
class DimensionSelectGui {

    /**
     * The top five rows hold worlds; the bottom row is reserved for navigation.
     */
    static final int PAGE_SIZE = 45;
    /**
     * Six rows of nine; slot 45 is the bottom-left and slot 53 the bottom-right, used for previous
     * and next.
     */
    static final int INVENTORY_SIZE = 54;

    private final LangManager lang;

    DimensionSelectGui(LangManager lang) {
        this.lang = lang;
    }

    /**
     * Build the dimension-selection GUI for a (viewer, target) pair.
     *
     * @param viewer      the GUI opener (holds permissions)
     * @param target      the player who will be teleported
     * @param page        zero-based page index
     * @param totalPages  total number of pages
     * @param pageWorlds  worlds shown on this page
     * @param worldKey    PDC key used to embed each world's name into the item
     * @return the constructed inventory
     */
    Inventory build(Player viewer, Player target, int page, int totalPages,
                    List<World> pageWorlds, NamespacedKey worldKey) {
        DimensionTPHolder holder = new DimensionTPHolder();
        // The title begins with the localized text; GuiManager relies on that prefix to tell which
        // GUI was clicked.
        String title = lang.get(Message.GUI_DIMENSION_TITLE) + " (" + (page + 1) + "/" + totalPages + ")";
        Inventory inv = Bukkit.createInventory(holder, INVENTORY_SIZE, title);
        // The holder is created before the inventory and linked afterwards, since createInventory
        // needs the holder first.
        holder.setInventory(inv);

        // pageWorlds must hold at most PAGE_SIZE entries, otherwise worlds would overwrite the
        // navigation slots.
        for (int i = 0; i < pageWorlds.size(); i++) {
            inv.setItem(i, buildWorldItem(viewer, pageWorlds.get(i), worldKey));
        }

        if (page > 0) {
            // The previous arrow appears only past the first page; on a single page neither arrow
            // is shown.
            inv.setItem(45, buildNavItem(lang.get(Message.GUI_PREV_PAGE)));
        }
        if (page < totalPages - 1) {
            inv.setItem(53, buildNavItem(lang.get(Message.GUI_NEXT_PAGE)));
        }
        return inv;
    }

    /** Build a personal-mode dimension-selection GUI (target == viewer). */
    Inventory buildPersonal(Player player, int page, int totalPages,
                            List<World> pageWorlds, NamespacedKey worldKey) {
        DimensionTPHolder holder = new DimensionTPHolder();
        // The personal title must start with a different localized prefix from the admin one for
        // click routing.
        String title = lang.get(Message.GUI_PERSONAL_TITLE) + " (" + (page + 1) + "/" + totalPages + ")";
        Inventory inv = Bukkit.createInventory(holder, INVENTORY_SIZE, title);
        holder.setInventory(inv);

        for (int i = 0; i < pageWorlds.size(); i++) {
            // The player is both viewer and target here, so the keep lore reflects their own
            // permission.
            inv.setItem(i, buildWorldItem(player, pageWorlds.get(i), worldKey));
        }

        if (page > 0) {
            inv.setItem(45, buildNavItem(lang.get(Message.GUI_PREV_PAGE)));
        }
        if (page < totalPages - 1) {
            inv.setItem(53, buildNavItem(lang.get(Message.GUI_NEXT_PAGE)));
        }
        return inv;
    }

    private ItemStack buildWorldItem(Player viewer, World world, NamespacedKey worldKey) {
        Material mat = DimensionRegistry.iconFor(world);
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        // If the material has no meta, the item carries no world name and a click on it is
        // ignored.
        if (meta != null) {
            meta.setDisplayName(ChatColor.AQUA + world.getName());
            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GRAY + "Environment: " + world.getEnvironment().name());
            lore.add("");
            lore.add(lang.get(Message.GUI_LORE_CLICK_TP));
            // The lore only advertises shift-click; GuiManager rechecks the permission when the
            // click happens.
            if (viewer.hasPermission("dormedex.keep")) {
                lore.add(lang.get(Message.GUI_LORE_SHIFT_TP));
            } else {
                lore.add(lang.get(Message.GUI_LORE_KEEP_NOPERM));
            }
            // The world name is stored in the item data so click handling does not depend on the
            // colored display name.
            meta.getPersistentDataContainer().set(worldKey, PersistentDataType.STRING, world.getName());
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    static ItemStack buildNavItem(String name) {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            item.setItemMeta(meta);
        }
        return item;
    }
}
