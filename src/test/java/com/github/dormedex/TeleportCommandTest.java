/*
 * Checks /dormedex from players and the console: which permission refuses each form, how keep
 * scales coordinates, lookup and usage errors, reserved words, tab completion and the world list
 * after loads and unloads.
 */
package com.github.dormedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

class TeleportCommandTest extends StandInTest {

    @Test
    void selfTeleportGoesToTheSpawnWithFeedback() {
        List<String> printed = run("join Steve", "perm Steve dormedex.self true", "perm Steve dormedex.world.world_nether true",
                "Steve: dormedex world_nether");
        // A self teleport reports in three ways: action bar, title and chat.
        assertPrinted(printed, "[Steve actionbar] Preparing the teleport to world_nether...",
                "[Steve title] Teleported | world_nether", "[Steve] Teleported Steve to world_nether.");
        assertAt("Steve", "world_nether 0.5 64.0 0.5");
    }

    @Test
    void keepScalesBetweenOverworldAndNetherOnly() {
        // keep scales x and z by 8 only between world and world_nether: 800 / 8 = 100 and -96 / 8
        // = -12.
        run("join Steve", "op Steve", "move Steve world 800 70 -96", "Steve: dormedex world_nether keep");
        assertAt("Steve", "world_nether 100.0 70.0 -12.0");
        // Between the Nether and the End, and between the End and world, the numbers carry over
        // unchanged.
        run("Steve: dormedex world_the_end keep");
        assertAt("Steve", "world_the_end 100.0 70.0 -12.0");
        run("Steve: dormedex world keep");
        assertAt("Steve", "world 100.0 70.0 -12.0");
        // Going from the Nether to world multiplies by 8: -12.5 * 8 = -100.
        run("move Steve world_nether 100 70 -12.5", "Steve: dormedex world keep");
        assertAt("Steve", "world 800.0 70.0 -100.0");
    }

    @Test
    void othersAreCheckedAndMovedEachOnTheirOwn() {
        run("join Steve", "join Alex", "perm Steve dormedex.world.world_the_end true");
        // @a checks each player separately: Steve may enter world_the_end and goes, Alex may not
        // and stays in world.
        assertPrinted(run("dormedex @a world_the_end"), "[CONSOLE] Teleported Steve to world_the_end.",
                "[CONSOLE] Alex may not enter world_the_end.");
        assertAt("Steve", "world_the_end 0.5 64.0 0.5");
        assertAt("Alex", "world 0.5 64.0 0.5");
        // The console sends Alex with keep: 80 / 8 = 10 and 8 / 8 = 1.
        run("perm Alex dormedex.world.world_nether true", "move Alex world 80 64 8", "dormedex Alex world_nether keep");
        assertAt("Alex", "world_nether 10.0 64.0 1.0");
    }

    @Test
    void eachPermissionRefuses() {
        // Each step grants or takes one permission, showing which check refuses: the mover's world
        // permission, dormedex.others, dormedex.admin.world.<world> for sending others,
        // dormedex.keep for either form, then dormedex.self.
        run("join Steve", "join Alex", "perm Steve dormedex.self true", "perm Steve dormedex.keep true",
                "perm Steve dormedex.world.world_nether true");
        assertPrinted(run("Steve: dormedex world_the_end"), "[Steve] Steve may not enter world_the_end.");
        assertPrinted(run("Steve: dormedex Alex world_nether"), "[Steve] You don't have permission to teleport other players.");
        run("perm Steve dormedex.others true", "perm Alex dormedex.world.world_nether true");
        assertPrinted(run("Steve: dormedex Alex world_nether"), "[Steve] You may not send players to world_nether.");
        run("perm Steve dormedex.admin.world.world_nether true", "perm Steve dormedex.keep false");
        assertPrinted(run("Steve: dormedex world_nether keep"), "[Steve] You don't have permission to keep the position.");
        assertPrinted(run("Steve: dormedex Alex world_nether keep"), "[Steve] You don't have permission to keep the position.");
        run("perm Steve dormedex.self false");
        assertPrinted(run("Steve: dormedex world_nether"), "[Steve] You don't have permission to teleport yourself.");
        assertAt("Steve", "world 0.5 64.0 0.5");
        assertAt("Alex", "world 0.5 64.0 0.5");
        // Sending Alex without keep needs neither dormedex.self nor dormedex.keep.
        assertPrinted(run("Steve: dormedex Alex world_nether"), "[Steve] Teleported Alex to world_nether.");
    }

    @Test
    void unknownWorldsAndPlayersAreReported() {
        // With nobody online, @a matches no player and is reported like a name.
        assertEquals(List.of("[CONSOLE] Player not found: @a"), run("dormedex @a world"));
        run("join Steve");
        assertEquals(List.of("[CONSOLE] Player not found: Nobody"), run("dormedex Nobody world"));
        assertEquals(List.of("[CONSOLE] Player not found: no-one!"), run("dormedex no-one! world"));
        assertEquals(List.of("[CONSOLE] World not found: nowhere"), run("dormedex Steve nowhere"));
        // A third argument other than keep is a usage error.
        assertEquals(List.of("[CONSOLE] Invalid usage. See /dormedex help."), run("dormedex Steve world now"));
    }

    @Test
    void consoleHasNoSelfForm() {
        // Without a player as sender, a lone world name and gui are both refused.
        assertEquals(List.of("[CONSOLE] Only players can use this."), run("dormedex world_nether"));
        assertEquals(List.of("[CONSOLE] Only players can use this."), run("dormedex gui"));
    }

    @Test
    void reservedWordsAreNotWorlds() {
        // A world named reload does not shadow the reload subcommand: the line reloads and Steve
        // stays at world's spawn.
        run("world load reload NORMAL", "join Steve", "op Steve");
        assertPrinted(run("Steve: dormedex reload"), "[Steve] Configuration and language files reloaded.");
        assertAt("Steve", "world 0.5 64.0 0.5");
    }

    @Test
    void tabCompletionFollowsPermissions() {
        run("join Steve", "join Alex", "perm Steve dormedex.self true", "perm Steve dormedex.keep true",
                "perm Steve dormedex.world.world_nether true", "op Alex");
        // Steve's first argument offers only help and the one world he may enter; reload, gui,
        // admin, the other worlds and the players are left out.
        assertPrinted(run("tab Steve dormedex "), "[Steve tab] help, world_nether");
        assertPrinted(run("tab Steve dormedex w"), "[Steve tab] world_nether");
        assertPrinted(run("tab Steve dormedex world_nether "), "[Steve tab] keep");
        assertPrinted(run("tab Alex dormedex "),
                "[Alex tab] help, reload, gui, admin, world, world_nether, world_the_end, Steve, Alex, @s, @a, @p, @r");
        // After a target name, the console is offered only world_nether, the one world Steve may
        // enter.
        assertPrinted(run("tab console dormedex Steve w"), "[CONSOLE tab] world_nether");
        assertPrinted(run("tab console dormedex admin "), "[CONSOLE tab] Steve, Alex");
        assertPrinted(run("tab console dormedex Steve world k"), "[CONSOLE tab] keep");
    }

    @Test
    void worldListFollowsLoadAndUnload() {
        run("join Steve", "op Steve", "world load mine CUSTOM", "Steve: dormedex mine");
        assertAt("Steve", "mine 0.5 64.0 0.5");
        List<String> printed = run("world unload mine", "Steve: dormedex mine", "tab Steve dormedex m");
        // After the unload, mine is unknown and tab prints an empty list.
        assertPrinted(printed, "[Steve] World not found: mine", "[Steve tab] ");
        assertFalse(printed.contains("[Steve tab] mine"));
    }
}
