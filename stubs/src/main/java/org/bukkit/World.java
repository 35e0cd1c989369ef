package org.bukkit;

/** Stand-in for the Paper API (not the real one): a loaded world with a name, an environment and a spawn. */
public class World {

    public enum Environment { NORMAL, NETHER, THE_END, CUSTOM }

    private final String name;
    private final Environment environment;
    private final Location spawn;

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
        // Fixed here; Paper's comes from world data.
        this.spawn = new Location(this, 0.5, 64, 0.5);
    }

    public String getName() { return name; }
    public Environment getEnvironment() { return environment; }
    public Location getSpawnLocation() { return spawn; }

    public Chunk getChunkAt(Location location) {
        return new Chunk(this, location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }
}
