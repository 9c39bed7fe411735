// Stand-in for Minecraft's block behaviour and its properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    /**
     * Returns the shape stored in these properties; Minecraft's base behaviour returns a full
     * block.
     */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.shape;
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    /**
     * Minecraft's base behaviour gives MODEL for every block; here an empty stored shape gives
     * INVISIBLE.
     */
    protected RenderShape getRenderShape(BlockState state) {
        return properties.shape.isEmpty() ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    /**
     * Minecraft's base behaviour reports no fluid and leaves water to waterloggable blocks; here
     * any block with WATERLOGGED true, or marked liquid, reports a fluid.
     */
    protected FluidState getFluidState(BlockState state) {
        boolean waterlogged = state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED);
        return new FluidState(!properties.liquid && !waterlogged);
    }

    public static final class Properties {
        public ResourceKey<Block> id;
        public float strength;
        public SoundType soundType = SoundType.STONE;
        public ToIntFunction<BlockState> lightEmission = state -> 0;
        public boolean canOcclude = true;
        public boolean dynamicShape;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public boolean hasCollision = true;
        public boolean replaceable;
        public boolean liquid;
        public boolean signalSource;
        public VoxelShape shape = Shapes.block();

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties strength(float strength) {
            this.strength = strength;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties dynamicShape() {
            dynamicShape = true;
            return this;
        }

        public Properties pushReaction(PushReaction pushReaction) {
            this.pushReaction = pushReaction;
            return this;
        }
    }
}
