/*
 * Checks how right-clicking in half or quarter mode places parts into containers: where the new
 * part goes, how slabs merge, when there is no space, and which items and modes are left to the
 * game. Results are read from show, which lists the container and each part with its offset and
 * size on both server and client, and from inv for stack counts. The last test sends
 * PlaceMiniBlockPayload straight to the server to check that it refuses a request that does not
 * match the player's view, and a second request in the same tick.
 */
package pl.zenrinia.miniblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import pl.zenrinia.miniblocks.network.PlaceMiniBlockPayload;

class PlacementTest extends HostTestSupport {
    /**
     * Planks give no light, so the container's light level stays 0.
     */
    private static final String CONTAINER = "miniblocks:miniblock_container[light_level=0]";

    @Test
    void rightClickInHalfModePlacesPartsSeenOnServerAndClient() {
        run(STONES + "give oak_planks 8");
        mode("half size");
        String placed = use("0.3 1 0.3") + use("0.8 1 0.3");
        // Splitting on the sound line and subtracting one counts its occurrences: each of the two
        // placements played it once at the container.
        assertEquals(2, placed.split("sound: minecraft:block.wood.place at 0 1 0 volume 1.00 pitch 0.80").length - 1, placed);
        // show prints the container and its part lines once for the server and once for the
        // client, and the two must agree.
        String parts = "\n  part minecraft:oak_planks at 0 0 0 size 6\n  part minecraft:oak_planks at 6 0 0 size 6\n";
        assertEquals("server 0 1 0: " + CONTAINER + parts + "client 0 1 0: " + CONTAINER + parts, run("show 0 1 0"));
        // Survival placement took one plank for each part: 8 − 2 = 6.
        assertTrue(run("inv").contains("slot 0: minecraft:oak_planks x6"));
    }

    @Test
    void twoHalfSlabsMergeIntoOneDoubleSlab() {
        run(STONES + "give oak_slab 4");
        mode("half size");
        // The first slab sits at half cell 0 0 0 as a bottom slab; the click at y 1.25, its top at
        // half size, puts the second slab into the same cell as a double slab.
        use("2.3 1 0.3");
        use("2.3 1.25 0.3");
        String shown = run("show 2 1 0");
        // The two matches are the same part on the server and on the client, and 4 − 2 leaves two
        // slabs in the stack.
        assertEquals(2, shown.split("part minecraft:oak_slab\\[type=double,waterlogged=false] at 0 0 0 size 6").length - 1, shown);
        assertFalse(shown.contains("type=bottom"), shown);
        assertTrue(run("inv").contains("slot 0: minecraft:oak_slab x2"));
    }

    @Test
    void newPartGoesBesideTheClickedPartAndSpillsIntoTheNextBlock() {
        run(STONES + "give oak_planks 8");
        mode("half size");
        use("0.3 1 0.3");
        use("0.8 1 0.3");
        mode("quarter size");
        // On top of the half part, x 0.3 and z 0.3 fall in quarter cell 3 (0.3 × 12 = 3.6, down to
        // 3), at height 6.
        use("0.3 1.5 0.3");
        assertTrue(run("show 0 1 0").contains("part minecraft:oak_planks at 3 6 3 size 3"));
        // From the east, the click at x 1.0 meets the east face of the part at 6 0 0, so the new
        // part falls outside block 0 and goes to cell 0 0 0 of a new container at 1 1 0; y 1.2 and
        // z 0.2 give 2.4, down to 0.
        run("tp 3.5 1 0.3");
        use("1.0 1.2 0.2");
        assertTrue(run("show 1 1 0").contains("server 1 1 0: " + CONTAINER + "\n  part minecraft:oak_planks at 0 0 0 size 3\n"));
    }

    @Test
    void noSpaceOnAnOffGridFaceAndAnEntityInTheWayPlaceNothingButADroppedItemDoesNotBlock() {
        run(STONES + "give oak_planks 8");
        mode("quarter size");
        use("0.3 1 0.3");
        mode("half size");
        String before = run("show 0 1 0");
        // The quarter part at 0 0 0 has its top at y 1.25, 3 units up, while every half part in
        // these tests sits at 0 or 6, so the half-size click is refused and nothing changes.
        assertTrue(use("0.4 1.25 0.4").contains("overlay: No space for a mini block here"));
        assertEquals(before, run("show 0 1 0"));
        // The summoned entity stands in the cell at 3 1 0, so nothing is placed there and the
        // stack keeps 7 of 8.
        run("summon 3.5 1 0.5");
        use("3.3 1 0.3");
        assertTrue(run("show 3 1 0").contains("server 3 1 0: minecraft:air"));
        assertTrue(run("inv").contains("x7"));
        run("kill");
        // A half part placed at 2 1 0 cell 0 6 0 is removed, and its dropped item stays inside the
        // container, yet placing there again succeeds.
        use("2.3 1 0.3");
        use("2.3 1.5 0.3");
        run("look 2.3 1.7 0.2\nattack");
        assertTrue(run("entities").startsWith("item minecraft:oak_planks x1"));
        use("2.3 1.5 0.3");
        String shown = run("show 2 1 0");
        assertTrue(shown.contains("part minecraft:oak_planks at 0 6 0 size 6"), shown);
    }

    @Test
    void normalModeAndUnsupportedItemsPassToTheGame() {
        run(STONES + "give oak_planks\ngive stick\ngive crafting_table\nlook 0.3 1 0.3");
        mode("normal placement");
        // Normal mode hands the click to the game, and so do the stick and crafting table in half
        // mode, held after select 1 and select 2.
        assertTrue(run("use").contains("use: passed to the game"));
        mode("half size");
        assertTrue(run("select 1\nuse").contains("use: passed to the game"));
        assertTrue(run("select 2\nuse").contains("use: passed to the game"));
        assertTrue(run("show 0 1 0").contains("server 0 1 0: minecraft:air"));
    }

    @Test
    void creativePlacementKeepsTheStack() {
        run(STONES + "give oak_planks 8\ngamemode creative");
        mode("half size");
        use("0.3 1 0.3");
        assertTrue(run("show 0 1 0").contains("part minecraft:oak_planks at 0 0 0 size 6"));
        // In creative mode the stack stays at 8.
        assertTrue(run("inv").contains("slot 0: minecraft:oak_planks x8"));
    }

    @Test
    void serverRefusesAMismatchedClickAndASecondRequestInTheSameTick() {
        run(STONES + "give oak_planks 8\nlook 0.3 1 0.3");
        // The player looks at the stone at 0 0 0 but the request names 1 0 0, so nothing is placed
        // above either block; the last argument 6 matches the size 6 of the part that the accepted
        // request creates below.
        ClientPlayNetworking.send(new PlaceMiniBlockPayload(new BlockPos(1, 0, 0), 6));
        String refused = run("tick\nshow 0 1 0\nshow 1 1 0");
        assertTrue(refused.contains("server 0 1 0: minecraft:air") && refused.contains("server 1 1 0: minecraft:air"), refused);
        ClientPlayNetworking.send(new PlaceMiniBlockPayload(new BlockPos(0, 0, 0), 6));
        ClientPlayNetworking.send(new PlaceMiniBlockPayload(new BlockPos(0, 1, 0), 6));
        // Both requests run in the one tick that follows.
        String shown = run("tick\nshow 0 1 0");
        assertTrue(shown.contains("at 0 0 0 size 6"), shown);
        // Let through, the second would add a part beside the first.
        assertEquals(2, shown.split("  part ").length - 1, shown);
    }
}
