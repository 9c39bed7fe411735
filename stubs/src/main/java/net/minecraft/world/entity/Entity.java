// Stand-in for Minecraft's entity: a box with its feet at a position in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected final Level level;
    protected Vec3 position;
    private final double width;
    private final double height;
    private final UUID uuid = UUID.randomUUID();
    public boolean blocksBuilding = true;

    public Entity(Level level, Vec3 position, double width, double height) {
        this.level = level;
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public AABB getBoundingBox() {
        return new AABB(position.x - width / 2, position.y, position.z - width / 2,
                position.x + width / 2, position.y + height, position.z + width / 2);
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean isAlive() {
        // Alive here means listed in the level's entities, where Minecraft checks whether the
        // entity has been removed.
        return level.entities.contains(this);
    }

    public boolean isSpectator() {
        return false;
    }

    @Override
    public String toString() {
        return "entity at " + position;
    }
}
