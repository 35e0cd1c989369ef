package org.bukkit;

/** Stand-in for the Paper API (not the real one): the item types the project uses. */
public enum Material {
    AIR, ARROW, COMMAND_BLOCK, END_STONE, GRASS_BLOCK, NETHERRACK, PLAYER_HEAD;

    public boolean isAir() {
        return this == AIR;
    }
}
