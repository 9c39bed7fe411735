package pl.zenrinia.miniblocks;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;

import standin.GameHost;

/**
 * Starts the stand-in host once for all tests, in a temporary game directory, and gives each test a
 * new world. The mod's client state (its mode) lives as long as the process.
 */
public abstract class HostTestSupport {
    /** Stone at 0 0 0 to 3 0 0, the player three blocks south of them. */
    protected static final String STONES = "setblock 0 0 0 stone\nsetblock 1 0 0 stone\nsetblock 2 0 0 stone\n"
            + "setblock 3 0 0 stone\ntp 0.5 1 3.5\n";
    protected static final Path GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("miniblocks-game");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        FabricLoader.getInstance().gameDir = GAME_DIR;
    }

    protected GameHost host;

    @BeforeEach
    void newWorld() {
        host = GameHost.start();
    }

    /** Runs the host's commands, one a line, and returns what they printed. */
    protected String run(String commands) {
        return capture(() -> commands.lines().forEach(host::run));
    }

    /** Returns what the action printed, the log included. */
    protected static String capture(Runnable action) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream original = System.out;
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Presses V until the overlay names the wanted mode: "normal placement", "half size" or "quarter size". */
    protected void mode(String message) {
        for (int i = 0; i < 3; i++) {
            if (run("key V").contains(message)) {
                return;
            }
        }
        fail("mode never became " + message);
    }

    /** Right-clicks where the player looks, in the current mode, then lets a few ticks pass. */
    protected String use(String lookAt) {
        return run("look " + lookAt + "\nuse\ntick 3");
    }
}
