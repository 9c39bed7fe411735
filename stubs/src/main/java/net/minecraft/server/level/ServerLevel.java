// Stand-in for Minecraft's server level; every block change and block entity update reaches the client level.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ClientLevel client;

    public ServerLevel(MinecraftServer server, ClientLevel client) {
        this.server = server;
        this.client = client;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (changed) {
            // Copies each successful change straight into the client level, where Minecraft's
            // server sends block update packets to nearby players.
            client.setBlock(pos, state, flags);
        }
        return changed;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            BlockEntity clientEntity = client.getBlockEntity(packet.pos());
            if (clientEntity != null) {
                clientEntity.loadWithComponents(packet.tag());
            }
        }
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only prints the sound, where Minecraft sends it to nearby players.
        System.out.printf("sound: %s at %s volume %.2f pitch %.2f%n", sound.location(), pos, volume, pitch);
    }
}
