package com.github.dormedex.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Paper server (not the real one): the host that loads plug-ins. Run in a folder with
 * plugins/*.jar, it loads each jar by its plugin.yml, gives it plugins/&lt;name&gt;/ as its data folder, enables it
 * and reads console lines (the verbs are in the README); tests call the same methods in-process. It starts with
 * the worlds world, world_nether and world_the_end; with --luckperms it first enables the LuckPerms stand-in.
 */
public final class StandInServer {

    public final File root;
    public final List<World> worlds = new ArrayList<>();
    /** Online players by lowercased name. */
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final Random random = new Random();
    /** Every line printed so far. */
    public final List<String> output = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private LuckPermsStandIn luckPerms;

    public StandInServer(File root, boolean withLuckPerms) {
        this.root = root;
        Bukkit.setServer(this);
        worlds.add(new World("world", World.Environment.NORMAL));
        worlds.add(new World("world_nether", World.Environment.NETHER));
        worlds.add(new World("world_the_end", World.Environment.THE_END));
        if (withLuckPerms) {
            luckPerms = new LuckPermsStandIn();
            enable(luckPerms, new PluginDescriptionFile(Map.of("name", "LuckPerms", "version", "stand-in")), getClass().getClassLoader());
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), Arrays.asList(args).contains("--luckperms"));
        File[] jars = Objects.requireNonNullElse(new File("plugins").listFiles((dir, name) -> name.endsWith(".jar")), new File[0]);
        Arrays.sort(jars);
        for (File jar : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        server.print("[Server] Done. Type a console line, or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.console(line);
        }
        server.stop();
    }

    /** Loads the plug-in whose plugin.yml the class loader holds, and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> yaml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yaml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yaml);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        enable(plugin, description, loader);
        return plugin;
    }

    /**
     * Unlike Bukkit, which calls onLoad before onEnable, this only calls init and onEnable; from
     * plugin.yml it registers command names without aliases, plus permission defaults.
     */
    private void enable(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(name)));
        description.getPermissions().forEach((node, settings) ->
                permissionDefaults.put(node.toLowerCase(), String.valueOf(settings.get("default"))));
        plugin.init(this, description, loader);
        print("[Server] Enabling " + description.getName() + " " + description.getVersion());
        plugin.onEnable();
        pluginManager.addPlugin(plugin);
    }

    /** Disables the plug-ins, the last enabled first. */
    public void stop() {
        List<JavaPlugin> enabled = pluginManager.getPlugins();
        Collections.reverse(enabled);
        enabled.forEach(JavaPlugin::onDisable);
    }

    /** The default a plugin.yml gives the node (true, false, op, not op); undeclared nodes go to ops. */
    public boolean permissionDefault(String node, boolean op) {
        return switch (permissionDefaults.getOrDefault(node, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    public static String plain(String legacyText) {
        return legacyText.replaceAll("\u00a7.", "");
    }

    public static String plain(Component component) {
        return plain(LegacyComponentSerializer.legacySection().serialize(component));
    }

    /** Runs one console line, then the tasks it scheduled; returns the lines it printed. */
    public List<String> console(String line) {
        int start = output.size();
        try {
            handle(line.stripLeading());
            scheduler.runPending();
        } catch (RuntimeException e) {
            print("[Server] Error: " + e + (e.getCause() == null ? "" : " caused by " + e.getCause()));
        }
        return new ArrayList<>(output.subList(start, output.size()));
    }

    private void handle(String line) {
        String[] w = line.trim().split(" +");
        if (w[0].endsWith(":") && w.length > 1) {
            dispatch(player(w[0].substring(0, w[0].length() - 1)), line.substring(line.indexOf(':') + 1).trim());
            return;
        }
        switch (w[0]) {
            case "" -> { }
            // join creates the player at the first world's spawn and fires no PlayerJoinEvent,
            // where a Paper server would fire one.
            case "join" -> {
                if (players.containsKey(w[1].toLowerCase())) throw new IllegalArgumentException(w[1] + " is online already");
                players.put(w[1].toLowerCase(), new Player(this, w[1], worlds.get(0).getSpawnLocation()));
                print("[Server] " + w[1] + " joined");
            }
            case "quit" -> {
                Player player = player(w[1]);
                pluginManager.callEvent(new PlayerQuitEvent(player));
                player.closeInventory();
                players.remove(w[1].toLowerCase());
                player.setOnline(false);
                print("[Server] " + w[1] + " left");
            }
            case "op" -> player(w[1]).setOp(true);
            case "perm" -> player(w[1]).setPermission(w[2], Boolean.parseBoolean(w[3]));
            case "lp" -> {
                if (luckPerms == null) throw new IllegalStateException("LuckPerms runs only with --luckperms");
                luckPerms.setNode(player(w[1]).getUniqueId(), w[2], Boolean.parseBoolean(w[3]), w.length > 4 ? w[4] : null);
            }
            case "move" -> player(w[1]).teleport(new Location(world(w[2]), Double.parseDouble(w[3]),
                    Double.parseDouble(w[4]), Double.parseDouble(w[5])), PlayerTeleportEvent.TeleportCause.COMMAND);
            case "where" -> {
                Location at = player(w[1]).getLocation();
                print("[" + w[1] + " where] " + at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ());
            }
            case "world" -> world(w);
            case "tab" -> tab(w[1].equals("console") ? console : player(w[1]), line.split(" +", 3)[2]);
            case "inv" -> inv(player(w[1]));
            case "click" -> click(player(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equals("shift"));
            case "drag" -> drag(player(w[1]), Material.valueOf(w[2]), Arrays.copyOfRange(w, 3, w.length));
            case "close" -> player(w[1]).closeInventory();
            default -> dispatch(console, line);
        }
    }

    private Player player(String name) {
        Player player = players.get(name.toLowerCase());
        if (player == null) throw new IllegalArgumentException("no player online named " + name);
        return player;
    }

    private World world(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no world named " + name));
    }

    /** world load NAME ENVIRONMENT, or world unload NAME; unload events fire while the world is still listed. */
    private void world(String[] w) {
        if (w[1].equals("load")) {
            worlds.add(new World(w[2], World.Environment.valueOf(w[3])));
            pluginManager.callEvent(new WorldLoadEvent());
            print("[Server] loaded " + w[2]);
        } else {
            World world = world(w[2]);
            pluginManager.callEvent(new WorldUnloadEvent(world));
            worlds.remove(world);
            print("[Server] unloaded " + w[2]);
        }
    }

    /**
     * Unlike Bukkit's PluginCommand.execute, this calls the executor directly: the command's
     * plugin.yml permission is not tested, and a false result sends no usage message.
     */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command " + parts[0]);
            return;
        }
        command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Prints what the tab completer offers for the line; a trailing space asks for the next, empty argument. */
    private void tab(CommandSender sender, String commandLine) {
        String[] parts = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase());
        List<String> offered = command.getTabCompleter().onTabComplete(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        print("[" + sender.getName() + " tab] " + String.join(", ", offered));
    }

    private void inv(Player player) {
        Inventory top = player.getOpenInventory().getTopInventory();
        print("[" + player.getName() + " inv] " + plain(top.getTitle()));
        for (int slot = 0; slot < top.getSize(); slot++) {
            if (top.getItem(slot) != null) {
                print("[" + player.getName() + " inv] " + slot + ": " + describe(top.getItem(slot)));
            }
        }
    }

    /** A click on a slot of the open view's top inventory; a click no listener cancels takes the item. */
    private void click(Player player, int slot, boolean shift) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), slot, shift);
        pluginManager.callEvent(event);
        ItemStack item = event.getCurrentItem();
        if (!event.isCancelled() && item != null) {
            event.getClickedInventory().setItem(slot, null);
            print("[" + player.getName() + " took] " + describe(item));
        }
    }

    /** A held stack of the material dragged across top-inventory slots; a drag no listener cancels leaves one item in each. */
    private void drag(Player player, Material material, String[] slots) {
        InventoryDragEvent event = new InventoryDragEvent(player.getOpenInventory());
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            for (String slot : slots) {
                event.getInventory().setItem(Integer.parseInt(slot), new ItemStack(material));
            }
        }
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        StringBuilder text = new StringBuilder(item.getType() + " " + plain(meta.getDisplayName()));
        meta.getLore().forEach(line -> text.append(" | ").append(plain(line)));
        return text.toString();
    }
}
