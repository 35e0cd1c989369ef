package org.bukkit.event.world;

/** Stand-in for the Paper API (not the real one): a world was loaded and is in the world list. */
public class WorldLoadEvent {
}
