package com.github.dormedex.gui;

import com.github.dormedex.i18n.LangManager;
import com.github.dormedex.i18n.Message;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds the player-selection inventory of the admin flow (with pagination): one head per player.
 */
class PlayerSelectGui {

    private final LangManager lang;

    PlayerSelectGui(LangManager lang) {
        this.lang = lang;
    }

    /**
     * @param page        zero-based page index
     * @param totalPages  total number of pages
     * @param pagePlayers players shown on this page, at most {@link DimensionSelectGui#PAGE_SIZE}
     */
    Inventory build(int page, int totalPages, List<Player> pagePlayers) {
        DimensionTPHolder holder = new DimensionTPHolder();
        // GuiManager tells this GUI apart by the localized title prefix.
        String title = lang.get(Message.GUI_PLAYER_TITLE) + " (" + (page + 1) + "/" + totalPages + ")";
        Inventory inv = Bukkit.createInventory(holder, DimensionSelectGui.INVENTORY_SIZE, title);
        // The holder must exist before the inventory it is created with, so it is linked to that
        // inventory only afterwards.
        holder.setInventory(inv);

        // Heads fill slots from 0 in list order, so the page's i-th player sits in slot i.
        for (int i = 0; i < pagePlayers.size(); i++) {
            inv.setItem(i, buildHead(pagePlayers.get(i)));
        }

        // The back arrow sits in slot 45 on every page but the first, and the next arrow in slot
        // 53 on every page but the last. A single page shows neither arrow.
        if (page > 0) {
            inv.setItem(45, DimensionSelectGui.buildNavItem(lang.get(Message.GUI_PREV_PAGE)));
        }
        if (page < totalPages - 1) {
            inv.setItem(53, DimensionSelectGui.buildNavItem(lang.get(Message.GUI_NEXT_PAGE)));
        }
        return inv;
    }

    /**
     * The lore copies the player's position at build time and does not follow later moves.
     */
    private ItemStack buildHead(Player player) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        // GuiManager finds the clicked player through the head's owner.
        if (item.getItemMeta() instanceof SkullMeta meta) {
            meta.setOwningPlayer(player);
            meta.setDisplayName(ChatColor.AQUA + player.getName());
            // Block coordinates round down, so z = -5.5 is listed as -6.
            Location loc = player.getLocation();
            meta.setLore(List.of(
                    lang.get(Message.GUI_LORE_WORLD, loc.getWorld().getName()),
                    lang.get(Message.GUI_LORE_LOCATION, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())));
            item.setItemMeta(meta);
        }
        return item;
    }
}
