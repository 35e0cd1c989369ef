package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/** Stand-in for the Paper API (not the real one): whoever runs a command; an Adventure audience as in Paper. */
public interface CommandSender extends Audience {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();

    @Override
    default void sendMessage(Component message) {
        sendMessage(LegacyComponentSerializer.legacySection().serialize(message));
    }
}
