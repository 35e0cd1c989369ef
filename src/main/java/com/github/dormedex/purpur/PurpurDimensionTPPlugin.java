package com.github.dormedex.purpur;

import com.github.dormedex.PlatformBootstrap;
import com.github.dormedex.command.DormeDexCommand;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * DimensionTP plugin entry point for Purpur/Paper servers.
 *
 * <p>
 * Delegates service wiring to {@link PlatformBootstrap} and registers the
 * {@code dormedex} command.
 */
public final class PurpurDimensionTPPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        AdventureMessenger messenger = new AdventureMessenger();
        // The bootstrap is built first because the command takes all of its services from it.
        PlatformBootstrap bootstrap = new PlatformBootstrap(this, messenger);
        DormeDexCommand executor = new DormeDexCommand(
                bootstrap,
                bootstrap.getLangManager(),
                bootstrap.getDimensionRegistry(),
                bootstrap.getTeleportService(),
                bootstrap.getGuiManager(),
                bootstrap.getLuckPermsHook());

        // getCommand returns null if plugin.yml does not declare dormedex, so enabling then fails
        // here.
        getCommand("dormedex").setExecutor(executor);
        // The same object handles execution and tab completion, so both see identical state.
        getCommand("dormedex").setTabCompleter(executor);

        getLogger().info("DimensionTP v" + getDescription().getVersion() + " (Purpur/Paper) enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("DimensionTP (Purpur/Paper) disabled.");
    }
}
