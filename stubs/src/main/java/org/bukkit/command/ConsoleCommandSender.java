package org.bukkit.command;

import com.github.dormedex.standin.StandInServer;

/** Stand-in for the Paper API (not the real one): the server console, which holds every permission. */
public class ConsoleCommandSender implements CommandSender {

    private final StandInServer server;

    public ConsoleCommandSender(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[CONSOLE] " + StandInServer.plain(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
