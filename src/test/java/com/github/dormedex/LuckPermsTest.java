/*
 * With withLuckPerms true the server enables its LuckPerms plug-in before DormeDex. These tests
 * check that a node set in the destination world's context decides, and that an undefined one
 * leaves the decision to Bukkit permissions.
 */
package com.github.dormedex;

import org.junit.jupiter.api.Test;

class LuckPermsTest extends StandInTest {

    @Override
    boolean withLuckPerms() {
        return true;
    }

    @Test
    void worldContextNodesDecideAndUndefinedFallsBackToBukkit() {
        assertPrinted(server.output, "[DormeDex] LuckPerms detected; per-world permission contexts enabled.");
        run("join Steve", "perm Steve dormedex.self true", "lp Steve dormedex.world.world_the_end true world_the_end",
                "Steve: dormedex world_the_end");
        assertAt("Steve", "world_the_end 0.5 64.0 0.5");

        // The LuckPerms false in world_nether's context overrides the Bukkit true.
        run("perm Steve dormedex.world.world_nether true", "lp Steve dormedex.world.world_nether false world_nether");
        assertPrinted(run("Steve: dormedex world_nether"), "[Steve] Steve may not enter world_nether.");

        // A node in world_nether's context says nothing about a trip to world, which has no Bukkit
        // permission yet, so the trip is refused until the next line grants one.
        run("lp Steve dormedex.world.world true world_nether");
        assertPrinted(run("Steve: dormedex world"), "[Steve] Steve may not enter world.");
        run("perm Steve dormedex.world.world true", "Steve: dormedex world");
        assertAt("Steve", "world 0.5 64.0 0.5");
    }

    @Test
    void operatorNodesUseTheDestinationContext() {
        run("join Steve", "join Alex", "perm Steve dormedex.others true", "perm Alex dormedex.world.* true",
                "lp Steve dormedex.admin.world.world_nether true world_nether", "Steve: dormedex Alex world_nether");
        assertAt("Alex", "world_nether 0.5 64.0 0.5");

        run("perm Steve dormedex.admin.world.world_the_end true", "lp Steve dormedex.admin.world.world_the_end false world_the_end");
        assertPrinted(run("Steve: dormedex Alex world_the_end"), "[Steve] You may not send players to world_the_end.");

        // Operator nodes follow the same rule: a true given in world_the_end's context does not
        // let Steve send Alex to world, so Alex stays in world_nether.
        run("lp Steve dormedex.admin.world.world true world_the_end");
        assertPrinted(run("Steve: dormedex Alex world"), "[Steve] You may not send players to world.");
        assertAt("Alex", "world_nether 0.5 64.0 0.5");
    }
}
