/*
 * Drives the world and admin GUIs with console lines: each test opens an inventory, prints it with
 * inv, clicks or drags slots, then checks the printed lines and the final positions. An inv line
 * gives the slot, material, display name and each lore line after a bar; once a GUI closes, inv
 * prints only Crafting.
 */
package com.github.dormedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

class GuiTest extends StandInTest {

    @Test
    void personalGuiTeleportsOnClickAndKeepsOnShiftClick() {
        // Steve may enter world and world_nether only, so the list skips world_the_end and slot 1
        // is world_nether.
        run("join Steve", "perm Steve dormedex.gui.personal true", "perm Steve dormedex.keep true",
                "perm Steve dormedex.world.world_nether true", "perm Steve dormedex.world.world true");
        assertEquals(List.of("[Steve inv] Teleport to (1/1)",
                "[Steve inv] 0: GRASS_BLOCK world | Environment: NORMAL |  | Click: teleport to the spawn | Shift-click: keep the position",
                "[Steve inv] 1: NETHERRACK world_nether | Environment: NETHER |  | Click: teleport to the spawn | Shift-click: keep the position"),
                run("Steve: dormedex gui", "inv Steve"));
        assertPrinted(run("click Steve 1"), "[Steve] Teleported Steve to world_nether.");
        assertAt("Steve", "world_nether 0.5 64.0 0.5");
        assertPrinted(run("inv Steve"), "[Steve inv] Crafting");

        // Shift-click keeps the position scaled to the Nether: 800 / 8 = 100 and -96 / 8 = -12,
        // with y left at 70.
        run("move Steve world 800 70 -96", "Steve: dormedex gui", "click Steve 1 shift");
        assertAt("Steve", "world_nether 100.0 70.0 -12.0");
    }

    @Test
    void shiftClickNeedsKeepAndNothingCanBeTakenOut() {
        // Being op opens the GUI, yet the explicit false on dormedex.keep still refuses the
        // shift-click.
        run("join Steve", "op Steve", "perm Steve dormedex.keep false", "Steve: dormedex gui");
        assertPrinted(run("inv Steve"), "[Steve inv] 0: GRASS_BLOCK world | Environment: NORMAL |  "
                + "| Click: teleport to the spawn | Shift-click: no permission to keep the position");
        // Slot 8 is empty and the drag covers slots 10 and 11; the GUI cancels both, so nothing is
        // taken or added and the GUI stays open.
        List<String> printed = run("click Steve 1 shift", "click Steve 8", "drag Steve ARROW 10 11", "inv Steve");
        assertPrinted(printed, "[Steve] You don't have permission to keep the position.", "[Steve inv] 1: NETHERRACK world_nether"
                + " | Environment: NETHER |  | Click: teleport to the spawn | Shift-click: no permission to keep the position");
        assertFalse(printed.stream().anyMatch(line -> line.startsWith("[Steve took]") || line.contains("ARROW")), printed::toString);
        assertAt("Steve", "world 0.5 64.0 0.5");
    }

    @Test
    void personalGuiNeedsItsPermissionAndAVisibleWorld() {
        run("join Alex");
        assertEquals(List.of("[Alex] You don't have permission to open the world GUI."), run("Alex: dormedex gui"));
        run("perm Alex dormedex.gui.personal true");
        assertEquals(List.of("[Alex] There is no world Alex may enter."), run("Alex: dormedex gui"));
    }

    @Test
    void adminPicksAHeadThenAWorldForTheTarget() {
        // Alex stands at z -5.5, which the head's lore shows as block -6, the floor of -5.5.
        run("join Steve", "join Alex", "op Steve", "perm Alex dormedex.world.world_the_end true", "move Alex world 10 70 -5.5");
        assertEquals(List.of("[Steve inv] Select a player (1/1)",
                "[Steve inv] 0: PLAYER_HEAD Steve | World: world | Position: 0, 64, 0",
                "[Steve inv] 1: PLAYER_HEAD Alex | World: world | Position: 10, 70, -6"),
                run("Steve: dormedex admin", "inv Steve"));
        // The world list follows the target's permissions, not the op's, so Alex's list holds only
        // world_the_end.
        assertEquals(List.of("[Steve inv] Select a world (1/1)", "[Steve inv] 0: END_STONE world_the_end | Environment: THE_END |  "
                + "| Click: teleport to the spawn | Shift-click: keep the position"), run("click Steve 1", "inv Steve"));
        assertPrinted(run("click Steve 0"), "[Steve] Teleported Alex to world_the_end.", "[Alex title] Teleported | world_the_end");
        assertAt("Alex", "world_the_end 0.5 64.0 0.5");
    }

    @Test
    void adminWithAnArgumentNeedsOneOnlinePlayer() {
        run("join Steve", "join Alex", "op Steve", "perm Alex dormedex.world.world_nether true");
        assertEquals(List.of("[Steve] @a matches more than one player; name one player."), run("Steve: dormedex admin @a"));
        assertEquals(List.of("[Steve] Player not found: Nobody"), run("Steve: dormedex admin Nobody"));
        assertPrinted(run("Steve: dormedex admin Alex", "inv Steve"), "[Steve inv] Select a world (1/1)");
        // Alex quits while Steve's world list for Alex is open; the click then reports the missing
        // target and closes the GUI.
        assertPrinted(run("quit Alex", "click Steve 0", "inv Steve"), "[Steve] Player not found: target", "[Steve inv] Crafting");
        assertPrinted(run("join Alex", "Alex: dormedex admin"), "[Alex] You don't have permission to open the admin GUI.");
    }

    @Test
    void arrowsPageThroughMoreThan45Worlds() {
        run("join Steve", "op Steve");
        // 47 extra worlds plus the three default ones make 50, more than one page of 45 (slots 0
        // to 44).
        for (int i = 0; i < 47; i++) {
            run("world load extra" + i + " CUSTOM");
        }
        List<String> first = run("Steve: dormedex gui", "inv Steve");
        // Page one prints the title, 45 worlds and the next arrow in slot 53, so 47 lines, with no
        // previous arrow on the first page.
        assertEquals(47, first.size());
        assertEquals("[Steve inv] 53: ARROW Next page", first.get(46));
        List<String> second = run("click Steve 53", "inv Steve");
        // Page two starts at the 46th world: after world, world_nether, world_the_end and extra0
        // to extra41, that is extra42.
        assertEquals(List.of("[Steve inv] Teleport to (2/2)", "[Steve inv] 0: COMMAND_BLOCK extra42 | Environment: CUSTOM |  "
                + "| Click: teleport to the spawn | Shift-click: keep the position"), second.subList(0, 2));
        assertEquals("[Steve inv] 45: ARROW Previous page", second.get(second.size() - 1));
        run("click Steve 45");
        assertPrinted(run("click Steve 44"), "[Steve] Teleported Steve to extra41.");
    }
}
