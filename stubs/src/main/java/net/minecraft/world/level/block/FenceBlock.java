// Stand-in for Minecraft's fence: a post with an arm toward each connected side.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public FenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, WATERLOGGED);
    }

    public boolean connectsTo(BlockState state, boolean faceSolid, Direction direction) {
        // Connects to any fence and any solid face, where Minecraft keeps wooden and nether brick
        // fences apart and excludes some blocks, such as leaves.
        return state.getBlock() instanceof FenceBlock || faceSolid || state.getBlock() instanceof FenceGateBlock
                && state.getValue(FenceGateBlock.FACING).getAxis() != direction.getAxis();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state, 1.0D);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state, 1.5D);
    }

    private static VoxelShape shape(BlockState state, double height) {
        double low = 6 / 16.0D;
        double high = 10 / 16.0D;
        // Arms are as wide as the post here, where Minecraft's fence arms are narrower than its
        // post.
        VoxelShape shape = Shapes.box(low, 0, low, high, height, high);
        if (state.getValue(NORTH)) {
            shape = Shapes.or(shape, Shapes.box(low, 0, 0, high, height, low));
        }
        if (state.getValue(SOUTH)) {
            shape = Shapes.or(shape, Shapes.box(low, 0, high, high, height, 1));
        }
        if (state.getValue(WEST)) {
            shape = Shapes.or(shape, Shapes.box(0, 0, low, low, height, high));
        }
        if (state.getValue(EAST)) {
            shape = Shapes.or(shape, Shapes.box(high, 0, low, 1, height, high));
        }
        return shape;
    }
}
