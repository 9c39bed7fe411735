// Stand-in for Minecraft's server player and its connection, which prints what it is sent.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class ServerPlayer extends Player {
    public final Connection connection = new Connection();

    public ServerPlayer(ServerLevel level, Vec3 position) {
        super(level, position);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public static final class Connection {
        public void send(Packet<?> packet) {
            // Prints held-slot packets and drops all others, where Minecraft sends every packet to
            // the client.
            if (packet instanceof ClientboundSetHeldSlotPacket heldSlot) {
                System.out.println("held slot: " + heldSlot.slot());
            }
        }
    }
}
