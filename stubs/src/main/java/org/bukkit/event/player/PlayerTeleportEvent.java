package org.bukkit.event.player;

/** Stand-in for the Paper API (not the real one): only the teleport causes. */
public class PlayerTeleportEvent {

    public enum TeleportCause { COMMAND }
}
