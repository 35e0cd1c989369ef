package org.bukkit.event;

/** Stand-in for the Paper API (not the real one): a class with event handler methods. */
public interface Listener {
}
