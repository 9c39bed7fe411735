/*
 * Drives the client side of the mod through the host's text commands and checks the printed
 * overlay messages, HUD draw calls, render calls and the JSON config file. The V key cycles the
 * placement mode and H toggles the HUD hint, and each choice is written to the config, which
 * MiniClientConfig.load reads back. That client state outlives a single test, so each test first
 * brings the mode or hint to a known value with mode or an extra key press instead of assuming
 * where it starts. Render output gives each part's box as fractions of the block, with its tint,
 * light and overlay.
 */
package pl.zenrinia.miniblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import pl.zenrinia.miniblocks.client.MiniClientConfig;
import pl.zenrinia.miniblocks.client.MiniMode;

class ClientTest extends HostTestSupport {
    /**
     * Lies under the shared temporary game directory, so every test class in the process reads and
     * writes this same file.
     */
    private static final Path CONFIG = GAME_DIR.resolve("config/miniblocks-client.json");

    @Test
    void sizeKeyCyclesModesWithMessagesAndKeepsTheChoice() throws IOException {
        // Pins the start at normal so the next three presses go half, quarter and back to normal
        // in that order.
        mode("normal placement");
        assertEquals("overlay: Mini Blocks: half size\n", run("key V"));
        // The choice is already in the file right after the press, before any load.
        assertTrue(Files.readString(CONFIG).contains("\"mode\": \"HALF\""));
        assertEquals("overlay: Mini Blocks: quarter size\n", run("key V"));
        assertEquals(MiniMode.QUARTER, MiniClientConfig.load().mode());
        assertEquals("overlay: Mini Blocks: normal placement\n", run("key V"));
    }

    @Test
    void hintKeyTogglesTheHintAndKeepsTheChoice() throws IOException {
        // The hint may be on or off after an earlier test; if this press turned it on, a second
        // press turns it off, so the assertions below start from the disabled message.
        String first = run("key H");
        if (first.contains("enabled")) {
            first = run("key H");
        }
        assertEquals("overlay: Mini Blocks HUD hint disabled\n", first);
        assertTrue(Files.readString(CONFIG).contains("\"hudHintEnabled\": false"));
        assertEquals("overlay: Mini Blocks HUD hint enabled\n", run("key H"));
        assertTrue(MiniClientConfig.load().hudHintEnabled());
    }

    @Test
    void hudHintShowsTheKeyAndModeAtTheBottomRight() {
        // The box spans 92 by 15 pixels from 384 250 to 476 265, and the text starts 4 pixels
        // right and 3 down from its corner; planks are held so that the hint is drawn at all.
        mode("half size");
        assertEquals("fill 384 250 476 265 #90000000\ntext \"[V] Size: Half\" at 388 253 #FFFFFFFF shadow true\n",
                run("give oak_planks\nhud"));
    }

    @Test
    void hudHintIsNotDrawnForUnsupportedItemsOrWhenOff() {
        // A stick counts as unsupported, so nothing is drawn.
        assertEquals("", run("give stick\nhud"));
        // select 1 holds the crafting table, given into the second slot, which is also
        // unsupported.
        assertEquals("", run("give crafting_table\nselect 1\nhud"));
        run("give oak_planks\nselect 2");
        // Turns the hint off from whichever state earlier tests left, with planks in hand so only
        // the setting can hide it.
        if (!run("key H").contains("disabled")) {
            run("key H");
        }
        assertEquals("", run("hud"));
        // Turns the hint back on, since the setting outlives this test.
        run("key H");
    }

    @Test
    void configFallsBackOnOldUnknownMissingAndBrokenFiles() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        // The old value THIRD loads as QUARTER, while the unknown HUGE and a missing file below
        // both give NORMAL.
        Files.writeString(CONFIG, "{\"mode\": \"THIRD\", \"hudHintEnabled\": false}");
        assertEquals(MiniMode.QUARTER, MiniClientConfig.load().mode());
        Files.writeString(CONFIG, "{\"mode\": \"HUGE\"}");
        assertEquals(MiniMode.NORMAL, MiniClientConfig.load().mode());
        // This file has no hudHintEnabled key, and the hint then defaults to on.
        assertTrue(MiniClientConfig.load().hudHintEnabled());
        Files.delete(CONFIG);
        assertEquals(MiniMode.NORMAL, MiniClientConfig.load().mode());
        // A cut-off JSON file makes load log a warning and still return the defaults; the one-slot
        // array carries the result out of the lambda, which cannot assign a local variable.
        Files.writeString(CONFIG, "{\"mode\": ");
        MiniClientConfig[] loaded = new MiniClientConfig[1];
        assertTrue(capture(() -> loaded[0] = MiniClientConfig.load()).contains("WARN miniblocks - Could not read Mini Blocks client config"));
        assertEquals(MiniMode.NORMAL, loaded[0].mode());
        assertTrue(loaded[0].hudHintEnabled());
    }

    @Test
    void rendererDrawsEachPartInItsCellWithTheContainersLightAndTint() {
        // The torch goes to half cell 0 0 0 and the planks to 6 0 0; the leaves are clicked onto
        // the torch part at y 1.3125 and go in the cell above it, 0 6 0.
        run(STONES + "give torch\ngive oak_planks\ngive oak_leaves");
        mode("half size");
        use("0.3 1 0.3");
        run("select 1");
        use("0.8 1 0.3");
        run("select 2");
        use("0.25 1.3125 0.25");
        // Offsets are twelfths of a block, so the planks at 6 0 0 size 6 render from 0.5 to 1.0 in
        // x; all three parts share light 14, the level the torch gives the container.
        assertEquals("""
                model minecraft:torch from 0.000 0.000 0.000 to 0.500 0.500 0.500 tints [] light 14 overlay 0
                model minecraft:oak_planks from 0.500 0.000 0.000 to 1.000 0.500 0.500 tints [] light 14 overlay 0
                model minecraft:oak_leaves from 0.000 0.500 0.000 to 0.500 1.000 0.500 tints [#000100] light 14 overlay 0
                """, run("render 0 1 0"));
    }

    @Test
    void rendererScalesQuarterPartsAndTintsLeavesWhereTheyAre() {
        run(STONES + "give oak_leaves 2");
        mode("quarter size");
        // x 2.8 and z 0.8 fall in quarter cell 9 along each axis (0.8 × 12 = 9.6, down to the cell
        // at 9), so the part renders from 0.75 to 1.0; nothing here gives light, so its light is
        // 0.
        use("2.8 1 0.8");
        assertEquals("model minecraft:oak_leaves from 0.750 0.000 0.750 to 1.000 0.250 1.000 tints [#020100] light 0 overlay 0\n",
                run("render 2 1 0"));
    }
}
