/*
 * Common-side entry point: onInitialize calls the block, block entity and networking initializers
 * in that order and then logs one line, while id builds identifiers in the miniblocks namespace
 * for the rest of the code.
 */
package pl.zenrinia.miniblocks;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.zenrinia.miniblocks.network.ModNetworking;
import pl.zenrinia.miniblocks.registry.ModBlockEntities;
import pl.zenrinia.miniblocks.registry.ModBlocks;

public final class MiniBlocksMod implements ModInitializer {
    public static final String MOD_ID = "miniblocks";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * For example, id("controls") gives the identifier miniblocks:controls.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        ModBlocks.initialize();
        ModBlockEntities.initialize();
        ModNetworking.initialize();
        LOGGER.info("Mini Blocks initialized for Minecraft Java Edition 26.1.2");
    }
}
