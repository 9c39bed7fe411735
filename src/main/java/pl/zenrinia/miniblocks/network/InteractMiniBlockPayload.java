/*
 * Serverbound request to use the mini part the player is looking at in the container at a given
 * position. Only the position is sent, and it is encoded with the standard block position stream
 * codec.
 */
package pl.zenrinia.miniblocks.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import pl.zenrinia.miniblocks.MiniBlocksMod;

public record InteractMiniBlockPayload(BlockPos containerPos) implements CustomPacketPayload {
    public static final Type<InteractMiniBlockPayload> TYPE = new Type<>(MiniBlocksMod.id("interact_mini_block"));
    public static final StreamCodec<RegistryFriendlyByteBuf, InteractMiniBlockPayload> CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, InteractMiniBlockPayload::containerPos, InteractMiniBlockPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
