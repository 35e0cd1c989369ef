package com.github.dormedex.purpur;

import com.github.dormedex.messaging.Messenger;

import java.time.Duration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Messenger implementation for Purpur/Paper servers using the Adventure API.
 *
 * <p>
 * Translates legacy section-sign (§) color codes into Adventure components before
 * sending. {@link org.bukkit.command.CommandSender#sendMessage(Component)}
 * handles both players and console.
 */
public class AdventureMessenger implements Messenger {

    /**
     * Parses only section-sign (§) codes; text using ampersand codes passes through as literal
     * characters.
     */
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    /** Default title timing: 500ms fade-in, 2s stay, 500ms fade-out. */
    private static final Title.Times TITLE_TIMES = Title.Times.times(
            Duration.ofMillis(500), Duration.ofMillis(2000), Duration.ofMillis(500));

    @Override
    public void chat(CommandSender to, String legacyText) {
        // One call covers players and console alike, so chat needs no Player type check.
        to.sendMessage(LEGACY.deserialize(legacyText));
    }

    @Override
    public void actionBar(Player to, String legacyText) {
        // Action bars exist only for players, hence the Player parameter rather than
        // CommandSender.
        to.sendActionBar(LEGACY.deserialize(legacyText));
    }

    @Override
    public void title(Player to, String titleLegacy, String subtitleLegacy) {
        Component titleComp = LEGACY.deserialize(titleLegacy);
        Component subtitleComp = LEGACY.deserialize(subtitleLegacy);
        // Every title uses the fixed TITLE_TIMES, about three seconds on screen in total (0.5 + 2
        // + 0.5).
        to.showTitle(Title.title(titleComp, subtitleComp, TITLE_TIMES));
    }
}
