/*
 * Round-trips containers through the host's save and load commands. The first test saves
 * containers built in play and compares their shown state after loading them into a new host. The
 * second loads a hand-written file in an older layout and checks which parts are kept. In both,
 * show output, with server and client views, is the measure.
 */
package pl.zenrinia.miniblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.GameHost;

class SaveLoadTest extends HostTestSupport {
    @Test
    void savedContainersLoadWithTheirPartsStatesAndLight() throws IOException {
        Path file = Files.createTempFile(GAME_DIR, "world", ".json");
        run(STONES + "give oak_slab\ngive oak_stairs\ngive oak_fence_gate\ngive torch");
        mode("half size");
        // The four items are given into slots 0 to 3, and each use empties one, so selecting the
        // next slot after each use puts slab, stairs, gate and torch in half cells 0 and 6 of 0 1
        // 0 and 1 1 0.
        for (String lookAt : new String[] {"0.3 1 0.3", "0.8 1 0.3", "1.3 1 0.3", "1.8 1 0.3"}) {
            use(lookAt);
            run("select " + (host.player.getInventory().getSelectedSlot() + 1));
        }
        String saved = run("show 0 1 0\nshow 1 1 0\nsave " + file);
        // A new host starts from an empty world, so everything shown after the load comes from the
        // file.
        host = GameHost.start();
        assertEquals(saved, run("load " + file + "\nshow 0 1 0\nshow 1 1 0"));
        // The torch went into the second container, which keeps light level 14 after loading.
        assertTrue(saved.contains("client 1 1 0: miniblocks:miniblock_container[light_level=14]"), saved);
        // Four parts, each listed once for the server and once for the client.
        assertEquals(8, saved.split("  part ").length - 1, saved);
    }

    @Test
    void oldGridPartsAreDoubledAndBadEntriesLeftOut() throws IOException {
        Path file = Files.createTempFile(GAME_DIR, "old", ".json");
        Files.writeString(file, """
                [{"pos": [0, 1, 0], "state": {"Name": "miniblocks:miniblock_container", "Properties": {"light_level": "0"}},
                  "tag": {"parts": [
                    {"state": {"Name": "minecraft:stone"}, "x": 3, "y": 0, "z": 0, "size": 3},
                    {"state": {"Name": "minecraft:stone"}, "x": 0, "y": 0, "z": 0, "size": 3},
                    {"state": {"Name": "minecraft:oak_planks"}, "x": 0, "y": 0, "z": 0, "size": 3},
                    {"state": {"Name": "minecraft:oak_planks"}, "x": 5, "y": 3, "z": 0, "size": 3},
                    {"state": {"Name": "minecraft:oak_planks"}, "x": 12, "y": 6, "z": 0, "size": 6, "grid": 12},
                    {"state": {"Name": "minecraft:nothing"}, "x": 0, "y": 6, "z": 6, "size": 6, "grid": 12},
                    {"state": {"Name": "minecraft:glowstone"}, "x": 6, "y": 6, "z": 6, "size": 6, "grid": 12}]}}]
                """);
        // Parts without a grid key come out doubled, so the stone at 3 0 0 size 3 becomes 6 0 0
        // size 6; left out are the planks at 0 0 0, where stone already is, the planks at 5 3 0,
        // which would double to 10 6 0, the planks starting one whole block over at x 12, and the
        // unknown minecraft:nothing.
        String parts = "\n  part minecraft:stone at 6 0 0 size 6\n  part minecraft:stone at 0 0 0 size 6"
                + "\n  part minecraft:glowstone at 6 6 6 size 6\n";
        // The file's light level 0 is kept, even though a glowstone part remains.
        String container = "0 1 0: miniblocks:miniblock_container[light_level=0]";
        assertEquals("server " + container + parts + "client " + container + parts, run("load " + file + "\nshow 0 1 0"));
    }
}
