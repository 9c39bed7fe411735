// Stand-in for Fabric API's client sending: encodes the payload with its registered codec and hands the decoded copy to the server's receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    @SuppressWarnings("unchecked")
    public static void send(CustomPacketPayload payload) {
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>)
                PayloadTypeRegistry.serverboundPlay().codecs.get(payload.type());
        if (codec == null) {
            throw new IllegalStateException("Payload type " + payload.type().id() + " is not registered");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        CustomPacketPayload copy = codec.decode(buffer.copy());
        var handler = (ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) ServerPlayNetworking.RECEIVERS.get(payload.type());
        ServerPlayer player = (ServerPlayer) Minecraft.getInstance().player;
        if (handler != null) {
            // The receiver runs at once on the calling thread, while Fabric API sends a packet
            // that the server handles later.
            handler.receive(copy, new ServerPlayNetworking.Context(player.level().getServer(), player));
        }
    }
}
