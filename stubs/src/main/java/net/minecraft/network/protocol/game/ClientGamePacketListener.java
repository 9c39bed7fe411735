// Stand-in for Minecraft's client-bound game packet listener marker.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
