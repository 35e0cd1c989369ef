package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Paper API (not the real one): a player leaves. */
public class PlayerQuitEvent {

    private final Player player;

    public PlayerQuitEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
