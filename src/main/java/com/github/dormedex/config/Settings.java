package com.github.dormedex.config;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Thin accessor for {@code config.yml}.
 */
public class Settings {

    private final JavaPlugin plugin;

    public Settings(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Configured language code, defaulting to {@code "ja"}.
     */
    public String getLanguage() {
        // Falls back to "ja" only when the key is absent; callers always receive the configured
        // value or that default.
        return plugin.getConfig().getString("language", "ja");
    }

    public void reload() {
        // Rereads config.yml from disk, so later getLanguage calls see the new value.
        plugin.reloadConfig();
    }
}
