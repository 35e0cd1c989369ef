/*
 * Sends Messenger output through Bukkit calls, turning legacy colour codes into components only
 * for the Spigot action bar.
 */
package com.github.dormedex.messaging;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Legacy Bukkit implementation using plain chat, the Spigot action bar and sendTitle. */
public class LegacyMessenger implements Messenger {

    @Override
    public void chat(CommandSender to, String legacyText) {
        to.sendMessage(legacyText);
    }

    @Override
    public void actionBar(Player to, String legacyText) {
        to.spigot().sendMessage(
                ChatMessageType.ACTION_BAR,
                TextComponent.fromLegacyText(legacyText));
    }

    @Override
    public void title(Player to, String titleLegacy, String subtitleLegacy) {
        // Timings are in ticks: 10 fade-in, 40 stay and 10 fade-out, about three seconds in all at
        // 20 ticks per second.
        to.sendTitle(titleLegacy, subtitleLegacy, 10, 40, 10);
    }
}
