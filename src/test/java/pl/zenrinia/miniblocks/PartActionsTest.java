/*
 * Exercises what players do to placed parts: attacking removes one part and drops it, picking
 * takes a part's size and item, using toggles a part such as a fence gate, and neighbouring parts
 * reshape each other across containers. Each test builds parts through host commands, then reads
 * the server and client views with show, the inventory with inv and dropped items with entities.
 * Removal is rate limited, so tests let ticks pass between attacks. The last test sends raw
 * payloads to check that requests aimed at no part, at no container or from out of reach change
 * nothing.
 */
package pl.zenrinia.miniblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import pl.zenrinia.miniblocks.network.PickMiniBlockPayload;
import pl.zenrinia.miniblocks.network.RemoveMiniBlockPayload;

class PartActionsTest extends HostTestSupport {
    /**
     * Expected show output once the container is gone, for the server and the client alike.
     */
    private static final String AIR = "server 0 1 0: minecraft:air\nclient 0 1 0: minecraft:air\n";

    /** Two half parts of the held block at 0 1 0: at 0 0 0 and at 6 0 0. */
    private void twoParts(String block) {
        // The two clicks on the stone's top at x 0.3 and 0.8 land in half cells 0 and 6 (0.8 × 12
        // = 9.6, down to the cell at 6).
        run(STONES + "give " + block + " 2");
        mode("half size");
        use("0.3 1 0.3");
        use("0.8 1 0.3");
    }

    @Test
    void leftClickRemovesPartsWithDropsThenTheEmptyContainer() {
        twoParts("oak_planks");
        // y 1.5 is the top of the half-height parts, so this attack hits the part at 0 0 0; its
        // drop appears at the container's centre, 0.5 1.5 0.5.
        run("look 0.3 1.5 0.3\nattack");
        assertFalse(run("show 0 1 0").contains("at 0 0 0"));
        assertEquals("item minecraft:oak_planks x1 at 0.5 1.5 0.5\n", run("entities"));
        // The five ticks let the removal limit pass, so the second attack is not refused.
        run("tick 5\nlook 0.8 1.5 0.3\nattack");
        // Removing the last part also removes the container, and the two entities are one drop for
        // each part.
        assertEquals(AIR, run("show 0 1 0"));
        assertEquals(2, run("entities").lines().count());
    }

    @Test
    void dropsFollowTheGameModeAndTheSlabTypeAndTheWholeContainerDropsWhenReplaced() {
        // Two bottom slabs go to half cells 0 0 0 and 6 0 0, then a click at y 1.25, the first
        // slab's top, merges the third slab into it as a double slab.
        run(STONES + "give oak_slab 3");
        mode("half size");
        use("0.3 1 0.3");
        use("0.8 1 0.3");
        use("0.3 1.25 0.3");
        run("look 0.3 1.5 0.3\nattack\ntick 3");
        // The double slab drops both slabs it took.
        assertEquals("item minecraft:oak_slab x2 at 0.5 1.5 0.5\n", run("entities"));
        // Replacing the container drops its remaining part, the single slab at 6 0 0.
        run("kill\nsetblock 0 1 0 air");
        assertEquals("item minecraft:oak_slab x1 at 0.5 1.5 0.5\n", run("entities"));
        // In creative mode the removed part drops nothing, and the emptied container is still
        // removed.
        run("kill\ngamemode creative\ngive oak_planks");
        use("0.3 1 0.3");
        run("look 0.3 1.5 0.3\nattack");
        assertEquals(AIR, run("show 0 1 0"));
        assertEquals("", run("entities"));
    }

    @Test
    void theContainerGlowsAsItsBrightestPart() {
        run(STONES + "give torch\ngive glowstone");
        mode("half size");
        use("0.3 1 0.3");
        // The torch alone gives 14; the glowstone at 6 0 0 raises the container to 15, and
        // removing it brings the level back to 14.
        assertTrue(run("show 0 1 0").contains("server 0 1 0: miniblocks:miniblock_container[light_level=14]"));
        run("select 1");
        use("0.8 1 0.3");
        assertTrue(run("show 0 1 0").contains("client 0 1 0: miniblocks:miniblock_container[light_level=15]"));
        run("look 0.8 1.5 0.3\nattack");
        assertTrue(run("show 0 1 0").contains("server 0 1 0: miniblocks:miniblock_container[light_level=14]"));
    }

    @Test
    void middleClickPicksThePartsSizeAndItem() {
        twoParts("oak_planks");
        mode("quarter size");
        // Picking the half part while in quarter mode switches the mode to half, as the overlay
        // reports.
        assertTrue(run("give stick\nlook 0.3 1.5 0.3\npick").contains("overlay: Mini Blocks: half size"));
        // In survival, with no planks in the inventory, the pick leaves every slot as it was.
        assertEquals("slot 0: minecraft:stick x1\nselected: 0\n", run("inv"));
        // In creative the pick puts planks into the first empty slot, 1, and selects it.
        assertTrue(run("gamemode creative\ntick 3\npick").contains("held slot: 1"));
        assertEquals("slot 0: minecraft:stick x1\nslot 1: minecraft:oak_planks x1\nselected: 1\n", run("inv"));
        // Placing from the picked stack on top of the first part gives a size 6 part at 0 6 0, so
        // the picked half mode took effect.
        use("0.3 1.5 0.3");
        assertTrue(run("show 0 1 0").contains("part minecraft:oak_planks at 0 6 0 size 6"));
    }

    @Test
    void survivalPickSwapsAnInventoryStackIntoTheHand() {
        twoParts("oak_planks");
        // Each give here fills a new slot, so the nine sticks take slots 0 to 8 and the three
        // planks go to slot 9; the pick swaps slot 9 with the selected slot 0.
        run("give stick\n".repeat(9) + "give oak_planks 3\nlook 0.3 1.5 0.3\npick");
        String inventory = run("inv");
        assertTrue(inventory.contains("slot 0: minecraft:oak_planks x3\n") && inventory.contains("slot 9: minecraft:stick x1\n"), inventory);
    }

    @Test
    void rightClickOpensAndClosesAGateAndSneakingPlacesAgainstIt() {
        run(STONES + "give oak_fence_gate 2");
        mode("half size");
        use("0.3 1 0.3");
        // The second use at y 1.3 hits the gate placed at 0 0 0 and opens it instead of placing,
        // and the third use closes it.
        assertTrue(use("0.3 1.3 0.3").contains("sound: minecraft:block.fence_gate.open at 0 1 0"));
        assertTrue(run("show 0 1 0").contains("oak_fence_gate[facing=north,in_wall=false,open=true,powered=false] at 0 0 0"));
        assertTrue(use("0.3 1.3 0.3").contains("sound: minecraft:block.fence_gate.close at 0 1 0"));
        // While sneaking, the same click places a second gate beside the first, at 0 0 6, and
        // leaves the first closed.
        run("sneak on");
        use("0.3 1.3 0.3");
        String shown = run("show 0 1 0");
        assertTrue(shown.contains("open=false,powered=false] at 0 0 0") && shown.contains("oak_fence_gate[facing=north,in_wall=false,open=false,powered=false] at 0 0 6"), shown);
        // Opening from the north side turns the gate to face south, toward where the player looks,
        // as vanilla fence gates do.
        run("sneak off\ntp 0.3 0 -3\nlook 0.3 1.3 0.7\nuse");
        assertTrue(run("show 0 1 0").contains("oak_fence_gate[facing=south,in_wall=false,open=true,powered=false] at 0 0 0"));
    }

    @Test
    void fencesAndStairsReshapeAcrossContainers() {
        run(STONES + "give oak_fence 2");
        mode("half size");
        use("1.8 1 0.3");
        use("2.3 1 0.3");
        // Fences at 1 1 0 cell 6 and 2 1 0 cell 0 touch across the block boundary, so the first
        // connects east and the second west.
        assertTrue(run("show 1 1 0").contains("oak_fence[east=true,north=false,south=false,waterlogged=false,west=false] at 6 0 0"));
        assertTrue(run("show 2 1 0").contains("oak_fence[east=false,north=false,south=false,waterlogged=false,west=true] at 0 0 0"));
        // The attack at x 2.25, z 0.3125 hits the second fence's post; once it is gone, the first
        // fence drops its east connection.
        run("look 2.25 1.3 0.3125\nattack");
        assertTrue(run("show 1 1 0").contains("oak_fence[east=false,north=false,south=false,waterlogged=false,west=false] at 6 0 0"));
        // Two stairs go into neighbouring containers at 5 1 0 and 5 1 1, placed from the east and
        // then from the south; the second takes the outer_left shape from the first.
        run("setblock 5 0 0 stone\nsetblock 5 0 1 stone\ngive oak_stairs 2\ntp 8.5 1 0.8");
        use("5.3 1 0.8");
        run("tp 5.3 1 4.5");
        use("5.3 1 1.3");
        assertTrue(run("show 5 1 1").contains("oak_stairs[facing=north,half=bottom,shape=outer_left,waterlogged=false] at 0 0 0"));
    }

    @Test
    void removalIsRateLimitedCountingRefusedRequests() {
        twoParts("oak_planks");
        // The first attack removes the part at 0 0 0; the three that follow within two ticks are
        // refused, and because refused requests count toward the limit, the part at 6 0 0 is still
        // there.
        run("look 0.3 1.5 0.3\nattack\nlook 0.8 1.5 0.3\nattack\ntick\nattack\ntick\nattack");
        assertTrue(run("show 0 1 0").contains("part minecraft:oak_planks at 6 0 0 size 6"));
        // Two more ticks without requests let the next attack through.
        run("tick 2\nattack");
        assertEquals(AIR, run("show 0 1 0"));
    }

    @Test
    void requestsAtNoPartANonContainerOrOutOfReachChangeNothing() {
        twoParts("oak_planks");
        // Snapshot of the container and inventory that none of the requests below may change.
        String before = run("show 0 1 0\ninv");
        // x 0.8 and z 0.8 just above the stone point at the empty cell 6 0 6, so the remove and
        // pick at 0 1 0 aim at no part.
        run("look 0.8 1.1 0.8");
        ClientPlayNetworking.send(new RemoveMiniBlockPayload(new BlockPos(0, 1, 0)));
        ClientPlayNetworking.send(new PickMiniBlockPayload(new BlockPos(0, 1, 0)));
        // 1 0 0 is plain stone, not a container.
        ClientPlayNetworking.send(new RemoveMiniBlockPayload(new BlockPos(1, 0, 0)));
        // From 6.8 -0.37 0.25 the container is out of reach, though the view now falls on the part
        // at 0 0 0.
        run("tick 3\ntp 6.8 -0.37 0.25\nlook 0 1.25 0.25\ntick 3");
        ClientPlayNetworking.send(new RemoveMiniBlockPayload(new BlockPos(0, 1, 0)));
        assertEquals(before, run("tick\nshow 0 1 0\ninv"));
        // The stone is still there on the server, and nothing dropped.
        assertEquals("server 1 0 0: minecraft:stone\n", run("show 1 0 0").lines().findFirst().get() + "\n");
        assertEquals("", run("entities"));
    }
}
