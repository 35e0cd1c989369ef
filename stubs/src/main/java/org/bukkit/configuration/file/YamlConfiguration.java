package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Paper API (not the real one): a YAML file read with snakeyaml, top-level keys only. */
public class YamlConfiguration {

    private Map<?, ?> values = Map.of();
    private YamlConfiguration defaults;

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            // As on a server, an unreadable or missing file gives an empty configuration.
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // Malformed YAML throws here; Paper logs it and returns an empty configuration.
        Object loaded = new Yaml().load(reader);
        if (loaded instanceof Map<?, ?> map) {
            config.values = map;
        }
        return config;
    }

    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    /** The value at path, else the defaults' value, else null. */
    public String getString(String path) {
        String value = getString(path, null);
        return value == null && defaults != null ? defaults.getString(path) : value;
    }

    /** The value at path in this file, else def. */
    public String getString(String path, String def) {
        Object value = values.get(path);
        return value == null ? def : value.toString();
    }
}
