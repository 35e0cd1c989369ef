package org.bukkit.command;

import java.util.List;

/** Stand-in for the Paper API (not the real one): completes a command's arguments. */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
