package com.github.dormedex.i18n;

import com.github.dormedex.config.Settings;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds one active and one English language file; get() checks the active file, then English, then
 * returns a visible missing-key notice, so it never returns null.
 */
public class LangManager {

    private final JavaPlugin plugin;
    private final Settings settings;
    private YamlConfiguration activeLang;
    private YamlConfiguration fallbackLang;

    public LangManager(JavaPlugin plugin, Settings settings) {
        this.plugin = plugin;
        this.settings = settings;
        reload();
    }

    /** Reloads the language YAMLs from disk. */
    public void reload() {
        String lang = settings.getLanguage();
        // ensure fallback is loaded first
        fallbackLang = loadLang("en");
        // When the configured language is "en", both fields hold separately loaded copies of the
        // same file.
        activeLang = loadLang(lang);
    }

    /** Loads a language YAML; copies from plugin JAR defaults if missing on disk. */
    private YamlConfiguration loadLang(String code) {
        File file = new File(plugin.getDataFolder(), "lang/" + code + ".yml");
        if (!file.exists()) {
            // Copies the bundled file only when none exists on disk, so server edits survive a
            // reload.
            try {
                plugin.saveResource("lang/" + code + ".yml", false); // false = don't overwrite
            } catch (IllegalArgumentException notBundled) {
                // Not bundled either: no file is read, so every key falls back to English.
            }
        }
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        // Apply embedded defaults so missing keys fall back gracefully
        InputStream res = plugin.getResource("lang/" + code + ".yml");
        if (res != null) {
            YamlConfiguration defaults = YamlConfiguration.loadConfiguration(
                    new InputStreamReader(res, StandardCharsets.UTF_8));
            // Keys absent on disk resolve through the bundled file, so activeLang.getString only
            // returns null for keys unknown in both.
            cfg.setDefaults(defaults);
        }
        return cfg;
    }

    /** Translate a Message enum value with positional {0}, {1}, … placeholders. */
    public String get(Message msg, Object... args) {
        String key = msg.getKey();
        String raw = activeLang.getString(key);
        if (raw == null) raw = fallbackLang.getString(key); // English fallback
        if (raw == null) raw = "&c[Missing: " + key + "]";  // last-resort notice

        // Placeholders are replaced before colour translation, so '&' codes inside arguments are
        // turned into colours as well.
        raw = applyPlaceholders(raw, args);
        return ChatColor.translateAlternateColorCodes('&', raw);
    }

    private String applyPlaceholders(String template, Object[] args) {
        // Replace {0}, {1}, … in order
        for (int i = 0; i < args.length; i++) {
            // Indices run upward, so "{1}" is never matched while replacing "{0}"; with args
            // ("A","B"), "{0} to {1}" becomes "A to B". Placeholders without a matching argument
            // stay as typed.
            template = template.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return template;
    }
}
