/*
 * Base for the plug-in tests. Each test gets a new temporary folder holding
 * plugins/DormeDex/config.yml with language: en, and a server started there before the test body
 * runs. run, assertPrinted and assertAt wrap the server's console, so tests speak in console lines
 * and check printed text.
 */
package com.github.dormedex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dormedex.standin.StandInServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in from target/classes in the stand-in server, in English unless a test starts its own server. */
abstract class StandInTest {

    @TempDir
    Path dir;
    StandInServer server;

    boolean withLuckPerms() {
        return false;
    }

    @BeforeEach
    void startInEnglish() throws Exception {
        Files.createDirectories(dir.resolve("plugins/DormeDex"));
        Files.writeString(dir.resolve("plugins/DormeDex/config.yml"), "language: en\n");
        server = start(dir);
    }

    StandInServer start(Path root) throws Exception {
        StandInServer started = new StandInServer(root.toFile(), withLuckPerms());
        // The test's class loader supplies plugin.yml, so the plug-in under test is loaded and
        // enabled with root as the server folder.
        started.load(getClass().getClassLoader());
        return started;
    }

    /** Runs console lines and returns what they printed. */
    List<String> run(String... lines) {
        List<String> printed = new ArrayList<>();
        for (String line : lines) {
            printed.addAll(server.console(line));
        }
        return printed;
    }

    /**
     * Checks only that each expected line appears somewhere; order and extra lines do not matter.
     */
    void assertPrinted(List<String> printed, String... expected) {
        for (String line : expected) {
            assertTrue(printed.contains(line), () -> "expected \"" + line + "\" in " + printed);
        }
    }

    void assertAt(String player, String position) {
        assertPrinted(run("where " + player), "[" + player + " where] " + position);
    }
}
