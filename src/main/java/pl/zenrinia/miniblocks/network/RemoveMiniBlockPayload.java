/*
 * Serverbound request to remove the mini part the player is looking at inside the container at the
 * given position. The server finds the part from the player's own view, so only the position is
 * encoded.
 */
package pl.zenrinia.miniblocks.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import pl.zenrinia.miniblocks.MiniBlocksMod;

public record RemoveMiniBlockPayload(BlockPos containerPos) implements CustomPacketPayload {
    public static final Type<RemoveMiniBlockPayload> TYPE = new Type<>(MiniBlocksMod.id("remove_mini_block"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoveMiniBlockPayload> CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, RemoveMiniBlockPayload::containerPos, RemoveMiniBlockPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
