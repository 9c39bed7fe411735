/*
 * A block whose contents are mini parts kept in its block entity. It draws nothing itself, and its
 * outline and collision shapes are read from that entity each time they are asked for, so they
 * follow whatever parts it holds. Its one state property is a light level from 0 to 15. It starts
 * at 0 and is rewritten by the block entity whenever its parts change.
 */
package pl.zenrinia.miniblocks.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import pl.zenrinia.miniblocks.blockentity.MiniContainerBlockEntity;

public final class MiniContainerBlock extends BaseEntityBlock {
    /**
     * simpleCodec builds a codec that carries only the block properties, which matches the
     * single-argument constructor.
     */
    public static final MapCodec<MiniContainerBlock> CODEC = simpleCodec(MiniContainerBlock::new);
    public static final IntegerProperty LIGHT_LEVEL = IntegerProperty.create("light_level", 0, 15);

    public MiniContainerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state may only use a property added in createBlockStateDefinition; 0 is the
        // value before any part has been added.
        registerDefaultState(stateDefinition.any().setValue(LIGHT_LEVEL, 0));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIGHT_LEVEL);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MiniContainerBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Rendered by MiniContainerRenderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // If no container entity is found at pos, for example before it exists, the shape is empty
        // and the block cannot be targeted.
        if (level.getBlockEntity(pos) instanceof MiniContainerBlockEntity container) {
            return container.combinedOutlineShape(level, pos);
        }
        return Shapes.empty();
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Uses the same fallback as getShape: without the entity, nothing collides here.
        if (level.getBlockEntity(pos) instanceof MiniContainerBlockEntity container) {
            return container.combinedCollisionShape(level, pos);
        }
        return Shapes.empty();
    }
}
