package org.bukkit.block;

/** Stand-in for the Paper API (not the real one): a block; the project only names the type. */
public class Block {
}
