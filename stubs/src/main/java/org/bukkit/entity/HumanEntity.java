package org.bukkit.entity;

/** Stand-in for the Paper API (not the real one): an entity that can look at inventories. */
public interface HumanEntity extends Entity {
}
