/*
 * Builds the plugin's shared service objects once, in dependency order, and exposes them through
 * getters so every caller shares the same instances. Settings feeds the language manager. The
 * language manager, permissions hook and the supplied messenger feed the teleport service. The GUI
 * manager is built last on top of all of them.
 */
package com.github.dormedex;

import com.github.dormedex.config.Settings;
import com.github.dormedex.core.DimensionRegistry;
import com.github.dormedex.core.TeleportService;
import com.github.dormedex.gui.GuiManager;
import com.github.dormedex.i18n.LangManager;
import com.github.dormedex.integration.LuckPermsHook;
import com.github.dormedex.messaging.Messenger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Assembles the core plugin objects (settings, language, permissions hook,
 * dimension registry, teleport service and GUI manager) for a plugin instance.
 */
public class PlatformBootstrap {

    private final Settings settings;
    private final LangManager langManager;
    private final LuckPermsHook luckPermsHook;
    private final DimensionRegistry dimensionRegistry;
    private final TeleportService teleportService;
    private final GuiManager guiManager;

    public PlatformBootstrap(JavaPlugin plugin, Messenger messenger) {
        // Writes the bundled default config to disk if none exists yet, so Settings reads a real
        // file on first start.
        plugin.saveDefaultConfig();
        this.settings = new Settings(plugin);
        this.langManager = new LangManager(plugin, settings);
        this.luckPermsHook = new LuckPermsHook(plugin);
        this.dimensionRegistry = new DimensionRegistry(plugin);
        this.teleportService = new TeleportService(plugin, langManager, luckPermsHook, messenger);
        // Kept last because it needs both the dimension registry and the teleport service built
        // above.
        this.guiManager = new GuiManager(plugin, langManager, dimensionRegistry, teleportService, luckPermsHook);
    }

    public Settings getSettings() {
        return settings;
    }

    public LangManager getLangManager() {
        return langManager;
    }

    public LuckPermsHook getLuckPermsHook() {
        return luckPermsHook;
    }

    public DimensionRegistry getDimensionRegistry() {
        return dimensionRegistry;
    }

    public TeleportService getTeleportService() {
        return teleportService;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }
}
