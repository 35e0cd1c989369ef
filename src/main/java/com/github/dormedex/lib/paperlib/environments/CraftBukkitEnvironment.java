/*
 * Supplies the environment name "CraftBukkit" through the getName override.
 */
package com.github.dormedex.lib.paperlib.environments;

public class CraftBukkitEnvironment extends Environment {
    @Override
    public String getName() {
        return "CraftBukkit";
    }
}
