/*
 * Serverbound request to place a mini block at a clicked position, with a chosen size in grid
 * units.
 */
package pl.zenrinia.miniblocks.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import pl.zenrinia.miniblocks.MiniBlocksMod;

public record PlaceMiniBlockPayload(BlockPos clickedPos, int sizeUnits) implements CustomPacketPayload {
    public static final Type<PlaceMiniBlockPayload> TYPE = new Type<>(MiniBlocksMod.id("place_mini_block"));
    /**
     * A member codec written by hand, so write and read must keep the same order: the position
     * first, then the size as a var int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlaceMiniBlockPayload> CODEC = StreamCodec.ofMember(
            PlaceMiniBlockPayload::write,
            PlaceMiniBlockPayload::read
    );

    private void write(RegistryFriendlyByteBuf buffer) {
        BlockPos.STREAM_CODEC.encode(buffer, clickedPos);
        // The size is sent as given; nothing in this codec checks its range.
        buffer.writeVarInt(sizeUnits);
    }

    private static PlaceMiniBlockPayload read(RegistryFriendlyByteBuf buffer) {
        return new PlaceMiniBlockPayload(BlockPos.STREAM_CODEC.decode(buffer), buffer.readVarInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
