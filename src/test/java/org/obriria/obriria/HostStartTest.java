/*
 * Starts the example host in a temporary game directory, then checks one command's reply and the
 * keys written to the common config.
 */
package org.obriria.obriria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HostStartTest {
    /**
     * Static, so JUnit creates the directory once for the whole class.
     */
    @TempDir
    static Path gameDir;

    @Test
    void typedCommandAnswersWithTheModsFeedbackAndConfigHoldsItsKeys() throws Exception {
        ExampleHost host = ExampleHost.start(gameDir);
        assertEquals(List.of("Domain 7: 0/0 encounters, complete=false, claimed=false"), host.run("obliviongates domain_status 7"));
        String config = Files.readString(gameDir.resolve("config/obriria-common.toml"));
        for (String key : List.of("gateChunkRarity", "domainSpacing", "generateDomains", "lightningIntervalSeconds",
                "dreadKnightParley", "cadet", "lavaLeviathan", "deadlandsAmbience", "gateSideVillages")) {
            // Matching the key followed by " = " requires an assignment line, not just the name
            // appearing anywhere; the key doubles as the failure message.
            assertTrue(config.contains(key + " = "), key);
        }
    }
}
