/*
 * Parses /dormedex arguments and routes them. help, reload, gui and admin are matched first as
 * keywords; any other first argument is treated as a dimension for the sender, or as a player or
 * selector followed by a dimension, with an optional trailing keep. Each handler checks Bukkit
 * permission nodes, then that the world exists in DimensionRegistry, then per-world access through
 * LuckPermsHook, and only then delegates to TeleportService or GuiManager. Tab completion applies
 * the same permission and world checks to decide what to suggest.
 */
package com.github.dormedex.command;

import com.github.dormedex.PlatformBootstrap;
import com.github.dormedex.core.DimensionRegistry;
import com.github.dormedex.core.TeleportService;
import com.github.dormedex.gui.GuiManager;
import com.github.dormedex.i18n.LangManager;
import com.github.dormedex.i18n.Message;
import com.github.dormedex.integration.LuckPermsHook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Command logic and tab completion for /dormedex.
 * <p>
 * Player lookup is done through selector-aware resolution (@s/@a/@p/@r or an
 * exact name). GUIs are opened via GuiManager.
 * </p>
 * <p>Reload has its own permission node (dormedex.reload), separate from
 * teleportation (dormedex.others).</p>
 */
public class DormeDexCommand implements CommandExecutor, TabCompleter {

    /**
     * Held only so reload can reach the live Settings and LangManager instances.
     */
    private final PlatformBootstrap bootstrap;
    private final LangManager lang;
    private final DimensionRegistry registry;
    private final TeleportService teleportService;
    private final GuiManager guiManager;
    private final LuckPermsHook luckPerms;

    /**
     * Offered in tab completion only to senders holding dormedex.others, since selectors apply only
     * when targeting other players.
     */
    private static final List<String> SELECTOR_SHORTCUTS = Arrays.asList("@s", "@a", "@p", "@r");

    public DormeDexCommand(PlatformBootstrap bootstrap, LangManager lang, DimensionRegistry registry,
                        TeleportService teleportService, GuiManager guiManager, LuckPermsHook luckPerms) {
        this.bootstrap = bootstrap;
        this.lang = lang;
        this.registry = registry;
        this.teleportService = teleportService;
        this.guiManager = guiManager;
        this.luckPerms = luckPerms;
    }

    /**
     * Always returns true, so Bukkit never prints the command's registered usage text; every error
     * is reported through a localized message instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Keywords are tested before any teleport parsing, so a dimension or player literally
        // named help, reload, gui or admin cannot be used as the first argument.
        if (args[0].equalsIgnoreCase("help")) {
            if (args.length == 1) {
                sendHelp(sender);
                return true;
            }
            sender.sendMessage(lang.get(Message.INVALID_USAGE));
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            if (args.length != 1) {
                sender.sendMessage(lang.get(Message.INVALID_USAGE));
                return true;
            }
            if (!sender.hasPermission("dormedex.reload")) {
                sender.sendMessage(lang.get(Message.NO_PERMISSION));
                return true;
            }
            // Settings reloads ahead of the language files; LangManager was constructed with this
            // same Settings instance.
            bootstrap.getSettings().reload();
            bootstrap.getLangManager().reload();
            sender.sendMessage(lang.get(Message.RELOAD_SUCCESS));
            return true;
        }

        if (args[0].equalsIgnoreCase("gui")) {
            if (args.length != 1) {
                sender.sendMessage(lang.get(Message.INVALID_USAGE));
                return true;
            }
            return handlePersonalGui(sender);
        }

        if (args[0].equalsIgnoreCase("admin")) {
            if (args.length == 1) {
                return handleAdminGui(sender, null);
            }
            if (args.length == 2) {
                return handleAdminGui(sender, args[1]);
            }
            sender.sendMessage(lang.get(Message.INVALID_USAGE));
            return true;
        }

        // A single non-keyword argument is a dimension name for the sender, e.g. "/dormedex
        // world_nether".
        if (args.length == 1) {
            return handleSelfTeleport(sender, args[0], false);
        }

        // With two arguments, a trailing keep means a self teleport ("world_nether keep");
        // anything else is player-then-dimension ("Steve world_nether").
        if (args.length == 2) {
            if (args[1].equalsIgnoreCase("keep")) {
                return handleSelfTeleport(sender, args[0], true);
            }
            return handleOtherTeleport(sender, args[0], args[1], false);
        }

        if (args.length == 3) {
            if (!args[2].equalsIgnoreCase("keep")) {
                sender.sendMessage(lang.get(Message.INVALID_USAGE));
                return true;
            }
            return handleOtherTeleport(sender, args[0], args[1], true);
        }

        sender.sendMessage(lang.get(Message.INVALID_USAGE));
        return true;
    }

    /**
     * The sender is both actor and target. Checks run in this order: console rejected,
     * dormedex.self, world lookup, LuckPerms access to that world, then dormedex.keep only when
     * keep was requested.
     */
    private boolean handleSelfTeleport(CommandSender sender, String dimArg, boolean keep) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(lang.get(Message.PLAYER_ONLY));
            return true;
        }
        if (!player.hasPermission("dormedex.self")) {
            player.sendMessage(lang.get(Message.SELF_NO_PERMISSION));
            return true;
        }
        Optional<World> worldOpt = registry.findByName(dimArg);
        if (worldOpt.isEmpty()) {
            player.sendMessage(lang.get(Message.WORLD_NOT_FOUND, dimArg));
            return true;
        }
        World dest = worldOpt.get();
        if (!luckPerms.canTeleportTo(player, dest)) {
            player.sendMessage(lang.get(Message.WORLD_NO_PERMISSION, player.getName(), dest.getName()));
            return true;
        }
        if (keep && !player.hasPermission("dormedex.keep")) {
            player.sendMessage(lang.get(Message.KEEP_NO_PERMISSION));
            return true;
        }
        teleportService.teleport(player, player, dest, keep);
        return true;
    }

    /**
     * The sender may be the console. Its own dormedex.others, operator access to the world and
     * keep permission are all checked before any target is resolved.
     */
    private boolean handleOtherTeleport(CommandSender sender, String playerArg, String dimArg, boolean keep) {
        if (!sender.hasPermission("dormedex.others")) {
            sender.sendMessage(lang.get(Message.OTHERS_NO_PERMISSION));
            return true;
        }
        Optional<World> worldOpt = registry.findByName(dimArg);
        if (worldOpt.isEmpty()) {
            sender.sendMessage(lang.get(Message.WORLD_NOT_FOUND, dimArg));
            return true;
        }
        World dest = worldOpt.get();
        if (!luckPerms.canOperatorTeleportTo(sender, dest)) {
            sender.sendMessage(lang.get(Message.OPERATOR_WORLD_NO_PERMISSION, dest.getName()));
            return true;
        }
        if (keep && !sender.hasPermission("dormedex.keep")) {
            sender.sendMessage(lang.get(Message.KEEP_NO_PERMISSION));
            return true;
        }
        List<Player> targets = resolvePlayerSelector(sender, playerArg);
        // Null means resolvePlayerSelector has already told the sender the argument matched
        // nothing, so returning here avoids a second message.
        if (targets == null) return true;

        // An empty list comes from a valid selector that matched no players, such as @a with
        // nobody online or @e matching only mobs.
        if (targets.isEmpty()) {
            sender.sendMessage(lang.get(Message.PLAYER_NOT_FOUND, playerArg));
            return true;
        }

        teleportService.teleportAll(sender, targets, dest, keep);
        return true;
    }

    private boolean handlePersonalGui(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(lang.get(Message.PLAYER_ONLY));
            return true;
        }
        if (!player.hasPermission("dormedex.gui.personal")) {
            player.sendMessage(lang.get(Message.PERSONAL_GUI_NO_PERMISSION));
            return true;
        }
        guiManager.openPersonalDimensionSelect(player);
        return true;
    }

    private boolean handleAdminGui(CommandSender sender, String playerArg) {
        if (!(sender instanceof Player viewer)) {
            sender.sendMessage(lang.get(Message.PLAYER_ONLY));
            return true;
        }
        if (!viewer.hasPermission("dormedex.gui.admin")) {
            viewer.sendMessage(lang.get(Message.ADMIN_GUI_NO_PERMISSION));
            return true;
        }

        if (playerArg == null) {
            guiManager.openPlayerSelect(viewer);
            return true;
        }

        List<Player> targets = resolvePlayerSelector(sender, playerArg);
        if (targets == null) return true;

        if (targets.isEmpty()) {
            sender.sendMessage(lang.get(Message.PLAYER_NOT_FOUND, playerArg));
            return true;
        }

        if (targets.size() > 1) {
            sender.sendMessage(lang.get(Message.MULTIPLE_PLAYERS, playerArg));
            return true;
        }

        guiManager.openDimensionSelect(viewer, targets.get(0));
        return true;
    }

    /**
     * Resolves a player name or selector to a list of players.
     * Supports entity selectors such as @s, @a, @p, @r, and exact names.
     * Returns null if the argument is neither a valid selector nor an online player.
     */
    private List<Player> resolvePlayerSelector(CommandSender sender, String selector) {
        // Non-player entities are filtered out, so @e can legitimately produce an empty list. If
        // selectEntities rejects the argument with IllegalArgumentException, the catch falls back
        // to an exact online-name lookup.
        try {
            List<Entity> entities = Bukkit.selectEntities(sender, selector);
            return entities.stream()
                    .filter(e -> e instanceof Player)
                    .map(e -> (Player) e)
                    .collect(Collectors.toList());
        } catch (IllegalArgumentException e) {
            // Not a valid selector, try exact player name
            Player p = Bukkit.getPlayerExact(selector);
            if (p != null) return List.of(p);
            sender.sendMessage(lang.get(Message.PLAYER_NOT_FOUND, selector));
            // Null is reserved for "nothing matched and the sender was already told". An empty
            // list means a valid selector with no players.
            return null;
        }
    }

    /**
     * Every help line is sent regardless of which permissions the sender holds.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(lang.get(Message.HELP_HEADER));
        sender.sendMessage(lang.get(Message.HELP_LINE_SELF));
        sender.sendMessage(lang.get(Message.HELP_LINE_PERSONAL_GUI));
        sender.sendMessage(lang.get(Message.HELP_LINE_ADMIN_GUI));
        sender.sendMessage(lang.get(Message.HELP_LINE_OTHERS));
        sender.sendMessage(lang.get(Message.HELP_LINE5));
        sender.sendMessage(lang.get(Message.HELP_LINE6));
    }

    /**
     * Matching is by lowercased prefix, but suggestions keep their original case. For example,
     * partial "WOR" becomes "wor" and can suggest "World_Nether".
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            String partial = args[0].toLowerCase();

            if ("help".startsWith(partial)) {
                completions.add("help");
            }
            if ("reload".startsWith(partial) && sender.hasPermission("dormedex.reload")) {
                completions.add("reload");
            }
            if ("gui".startsWith(partial) && sender.hasPermission("dormedex.gui.personal")) {
                completions.add("gui");
            }
            if ("admin".startsWith(partial) && sender.hasPermission("dormedex.gui.admin")) {
                completions.add("admin");
            }

            // Dimension names are suggested only to players, and only for worlds LuckPermsHook
            // lets that player enter, matching the checks in handleSelfTeleport.
            if (sender.hasPermission("dormedex.self") && sender instanceof Player selfPlayer) {
                for (World w : registry.all()) {
                    if (w.getName().toLowerCase().startsWith(partial)
                            && luckPerms.canTeleportTo(selfPlayer, w)) {
                        completions.add(w.getName());
                    }
                }
            }

            if (sender.hasPermission("dormedex.others")) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // The contains check stops a player name from being listed twice when it
                    // equals a dimension name already added.
                    if (p.getName().toLowerCase().startsWith(partial) && !completions.contains(p.getName())) {
                        completions.add(p.getName());
                    }
                }
                // Because partial is lowercased, typing "@A" still matches "@a".
                for (String sel : SELECTOR_SHORTCUTS) {
                    if (sel.startsWith(partial) && !completions.contains(sel)) {
                        completions.add(sel);
                    }
                }
            }

        } else if (args.length == 2) {
            String partial = args[1].toLowerCase();
            String arg0 = args[0];

            // After admin, only online player names are suggested, not selectors, and no further
            // suggestions are built.
            if (arg0.equalsIgnoreCase("admin") && sender.hasPermission("dormedex.gui.admin")) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    if (p.getName().toLowerCase().startsWith(partial)) {
                        completions.add(p.getName());
                    }
                }
                return completions;
            }

            // If the first argument is a known dimension and the sender could self-teleport there,
            // the second argument can only be keep.
            boolean isSelfDim = sender instanceof Player
                    && registry.findByName(arg0).isPresent()
                    && sender.hasPermission("dormedex.self");

            if (isSelfDim) {
                if ("keep".startsWith(partial) && sender.hasPermission("dormedex.keep")) {
                    completions.add("keep");
                }
            } else if (sender.hasPermission("dormedex.others")) {
                // Try to resolve the target player (including selectors) to check their permissions
                List<Player> resolved;
                try {
                    resolved = Bukkit.selectEntities(sender, arg0).stream()
                            .filter(e -> e instanceof Player)
                            .map(e -> (Player) e)
                            .collect(Collectors.toList());
                } catch (IllegalArgumentException ex) {
                    Player p = Bukkit.getPlayerExact(arg0);
                    resolved = p != null ? List.of(p) : Collections.emptyList();
                }
                // The first resolved player stands in for all targets when filtering worlds by the
                // target's own access. If nothing resolves, only the sender's operator access
                // filters the list.
                Player permRef = resolved.isEmpty() ? null : resolved.get(0);

                for (World w : registry.all()) {
                    if (w.getName().toLowerCase().startsWith(partial)
                            && luckPerms.canOperatorTeleportTo(sender, w)
                            && (permRef == null || luckPerms.canTeleportTo(permRef, w))) {
                        completions.add(w.getName());
                    }
                }
            }

        } else if (args.length == 3) {
            // A third argument is only ever keep, and it is never suggested after admin, which
            // takes at most one argument.
            if (!args[0].equalsIgnoreCase("admin") && sender.hasPermission("dormedex.keep")) {
                if ("keep".startsWith(args[2].toLowerCase())) {
                    completions.add("keep");
                }
            }
        }

        return completions;
    }
}
