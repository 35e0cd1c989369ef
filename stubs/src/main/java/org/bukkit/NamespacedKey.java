package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Paper API (not the real one): a key in a plug-in's namespace. */
public record NamespacedKey(String namespace, String key) {

    public NamespacedKey(JavaPlugin plugin, String key) {
        // Invalid characters pass here; Paper throws.
        this(plugin.getName().toLowerCase(), key.toLowerCase());
    }
}
