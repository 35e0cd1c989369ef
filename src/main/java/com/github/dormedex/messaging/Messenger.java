package com.github.dormedex.messaging;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Sends chat / actionbar / title messages to a player or command sender. */
public interface Messenger {
    /** Sends a chat message. */
    void chat(CommandSender to, String legacyText);

    /** Sends an action-bar (above hotbar) message. */
    void actionBar(Player to, String legacyText);

    /** Sends title + subtitle. */
    void title(Player to, String titleLegacy, String subtitleLegacy);
}
