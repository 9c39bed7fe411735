/*
 * Keeps client preferences as pretty-printed JSON in miniblocks-client.json inside the loader's
 * config directory. load returns defaults when the file is missing, empty or cannot be parsed.
 * Each setter rewrites the whole file straight away. Keys missing from the file keep the field
 * defaults, and a JSON null leaves a field null, which the getters treat as the default.
 */
package pl.zenrinia.miniblocks.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import pl.zenrinia.miniblocks.MiniBlocksMod;

public final class MiniClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("miniblocks-client.json");

    /**
     * Kept as the enum name; mode() turns a null or unknown name into NORMAL.
     */
    private String mode = MiniMode.NORMAL.name();
    private Boolean hudHintEnabled = Boolean.TRUE;

    public static MiniClientConfig load() {
        if (!Files.isRegularFile(PATH)) {
            return new MiniClientConfig();
        }
        try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
            MiniClientConfig config = GSON.fromJson(reader, MiniClientConfig.class);
            // fromJson returns null for an empty file, which also falls back to defaults.
            return config == null ? new MiniClientConfig() : config;
        } catch (IOException | RuntimeException exception) {
            MiniBlocksMod.LOGGER.warn("Could not read Mini Blocks client config", exception);
            return new MiniClientConfig();
        }
    }

    public MiniMode mode() {
        if (mode == null) {
            return MiniMode.NORMAL;
        }
        // Maps the stored THIRD value to QUARTER.
        if ("THIRD".equals(mode)) {
            return MiniMode.QUARTER;
        }
        try {
            return MiniMode.valueOf(mode);
        } catch (IllegalArgumentException exception) {
            return MiniMode.NORMAL;
        }
    }

    public void setMode(MiniMode mode) {
        this.mode = mode.name();
        save();
    }

    public boolean hudHintEnabled() {
        // A null, which comes from an explicit JSON null, counts as enabled.
        return hudHintEnabled == null || hudHintEnabled;
    }

    public void setHudHintEnabled(boolean enabled) {
        this.hudHintEnabled = enabled;
        save();
    }

    /**
     * Called by every setter. A failed write is only logged, and the value in memory stays
     * changed.
     */
    private void save() {
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            MiniBlocksMod.LOGGER.warn("Could not save Mini Blocks client config", exception);
        }
    }
}
