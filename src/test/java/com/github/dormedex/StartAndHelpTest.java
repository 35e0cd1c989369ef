/*
 * Covers start-up, help and reload, including language switches made through config.yml.
 */
package com.github.dormedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartAndHelpTest extends StandInTest {

    @Test
    void startWritesItsFilesAndAnswersInJapanese() throws Exception {
        // A subfolder with no config.yml lets the plug-in write its default files, and the default
        // language is Japanese, as the help line shows.
        Path fresh = dir.resolve("fresh");
        server = start(fresh);
        assertPrinted(server.output, "[DormeDex] LuckPerms not detected; using Bukkit permission system only.",
                "[DormeDex] DimensionTP v1.0.0 (Purpur/Paper) enabled.");
        for (String file : List.of("config.yml", "lang/ja.yml", "lang/en.yml")) {
            assertTrue(Files.exists(fresh.resolve("plugins/DormeDex/" + file)), file);
        }
        List<String> help = run("dormedex");
        // The console help runs to seven lines.
        assertEquals(7, help.size());
        assertPrinted(help, "[CONSOLE] /dormedex help - このヘルプを表示");

        // Stopping the server disables the plug-in, which logs its disabled line.
        server.stop();
        assertPrinted(server.output, "[DormeDex] DimensionTP (Purpur/Paper) disabled.");
    }

    @Test
    void helpTakesNoArgument() {
        assertPrinted(run("dormedex help"), "[CONSOLE] /dormedex reload - reload the configuration");
        // help takes no argument, so a second word gives only the usage error.
        assertEquals(List.of("[CONSOLE] Invalid usage. See /dormedex help."), run("dormedex help x"));
    }

    @Test
    void reloadSwitchesTheLanguage() throws Exception {
        Path fresh = dir.resolve("fresh");
        server = start(fresh);
        assertPrinted(run("dormedex reload"), "[CONSOLE] 設定と言語ファイルを再読み込みしました。");

        // Rewriting config.yml and then reloading switches the messages to English from the next
        // command on.
        Files.writeString(fresh.resolve("plugins/DormeDex/config.yml"), "language: en\n");
        assertPrinted(run("dormedex reload", "dormedex help"), "[CONSOLE] Configuration and language files reloaded.",
                "[CONSOLE] /dormedex help - show this help");

        // With language: fr the reload message still comes out in English.
        Files.writeString(fresh.resolve("plugins/DormeDex/config.yml"), "language: fr\n");
        assertPrinted(run("dormedex reload"), "[CONSOLE] Configuration and language files reloaded.");
    }

    @Test
    void reloadNeedsItsPermission() {
        // Steve may reload only once he is op.
        assertPrinted(run("join Steve", "Steve: dormedex reload"), "[Steve] You don't have permission to do that.");
        assertPrinted(run("op Steve", "Steve: dormedex reload"), "[Steve] Configuration and language files reloaded.");
    }
}
