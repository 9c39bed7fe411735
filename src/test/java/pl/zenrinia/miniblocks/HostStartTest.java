/*
 * Checks that starting the host ran the mod's registration: the container block and its block
 * entity type under the id miniblock_container, codecs and server receivers for the four
 * serverbound payload types, and the two key mappings in the miniblocks:controls category.
 */
package pl.zenrinia.miniblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

import pl.zenrinia.miniblocks.network.InteractMiniBlockPayload;
import pl.zenrinia.miniblocks.network.PickMiniBlockPayload;
import pl.zenrinia.miniblocks.network.PlaceMiniBlockPayload;
import pl.zenrinia.miniblocks.network.RemoveMiniBlockPayload;
import pl.zenrinia.miniblocks.registry.ModBlocks;

class HostStartTest extends HostTestSupport {
    @Test
    void startRegistersTheModsBlockPayloadsAndKeys() {
        Identifier container = MiniBlocksMod.id("miniblock_container");
        assertEquals(ModBlocks.MINI_CONTAINER, BuiltInRegistries.BLOCK.getValue(container));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(container));
        // A payload needs both entries: ClientPlayNetworking.send throws for a type with no codec
        // and drops a request that has no receiver.
        for (var type : new Object[] {PlaceMiniBlockPayload.TYPE, RemoveMiniBlockPayload.TYPE, PickMiniBlockPayload.TYPE, InteractMiniBlockPayload.TYPE}) {
            assertTrue(PayloadTypeRegistry.serverboundPlay().codecs.containsKey(type), type.toString());
            assertTrue(ServerPlayNetworking.RECEIVERS.containsKey(type), type.toString());
        }
        // The check reads the text of the whole list, so it holds whatever order the mappings were
        // registered in, and the list is printed when a check fails.
        String keys = KeyMappingHelper.MAPPINGS.toString();
        assertTrue(keys.contains("key.miniblocks.cycle_size in miniblocks:controls"), keys);
        assertTrue(keys.contains("key.miniblocks.toggle_hud_hint in miniblocks:controls"), keys);
    }
}
