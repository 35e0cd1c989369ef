package org.bukkit.plugin.java;

import com.github.dormedex.standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Paper API (not the real one): a plug-in with its data folder (plugins/&lt;name&gt;/), its
 * bundled resources, config.yml and a logger that prints to the stand-in server's console.
 */
public abstract class JavaPlugin {

    private StandInServer server;
    private PluginDescriptionFile description;
    private ClassLoader loader;
    private File dataFolder;
    private Logger logger;
    private YamlConfiguration config;

    /** Called by the stand-in server before onEnable. */
    public final void init(StandInServer server, PluginDescriptionFile description, ClassLoader loader) {
        this.server = server;
        this.description = description;
        this.loader = loader;
        this.dataFolder = new File(server.root, "plugins/" + description.getName());
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + " ";
                server.print("[" + description.getName() + "] " + level + record.getMessage());
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
    }

    public void onEnable() {}

    public void onDisable() {}

    public String getName() { return description.getName(); }
    public PluginDescriptionFile getDescription() { return description; }
    public Logger getLogger() { return logger; }
    public File getDataFolder() { return dataFolder; }

    public PluginCommand getCommand(String name) {
        // Returns any registered command, unlike Paper, which gives null for a command owned by
        // another plug-in.
        return server.commands.get(name.toLowerCase());
    }

    public InputStream getResource(String path) {
        return loader.getResourceAsStream(path);
    }

    /** Copies a bundled resource into the data folder, unless it is there already and replace is false. */
    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) {
                throw new IllegalArgumentException(path + " is not bundled with " + getName());
            }
            // An existing file is kept silently, unlike Paper, which logs a warning.
            if (replace || !target.exists()) {
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            // Throws, unlike Paper, which logs a failed copy.
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder, with the bundled one as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream bundled = getResource("config.yml");
        if (bundled != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(bundled, StandardCharsets.UTF_8)));
        }
    }
}
