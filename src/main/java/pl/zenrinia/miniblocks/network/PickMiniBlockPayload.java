/*
 * Serverbound request to pick the block of the mini part the player is looking at in the given
 * container. Only the container position is encoded.
 */
package pl.zenrinia.miniblocks.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import pl.zenrinia.miniblocks.MiniBlocksMod;

public record PickMiniBlockPayload(BlockPos containerPos) implements CustomPacketPayload {
    public static final Type<PickMiniBlockPayload> TYPE = new Type<>(MiniBlocksMod.id("pick_mini_block"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PickMiniBlockPayload> CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, PickMiniBlockPayload::containerPos, PickMiniBlockPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
