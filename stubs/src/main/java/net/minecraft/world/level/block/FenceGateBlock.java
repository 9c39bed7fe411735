// Stand-in for Minecraft's fence gate: a panel at right angles to FACING, passable when open.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft, no use handler is defined, so the gate cannot be opened or closed by
 * interacting with it.
 */
public class FenceGateBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty IN_WALL = BlockStateProperties.IN_WALL;

    public FenceGateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN, POWERED, IN_WALL);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline ignores IN_WALL; Minecraft lowers the gate by 3/16 when it stands between
        // walls.
        return panel(state, 1.0D);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(OPEN) ? Shapes.empty() : panel(state, 1.5D);
    }

    private static VoxelShape panel(BlockState state, double height) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z
                ? Shapes.box(0, 0, 6 / 16.0D, 1, height, 10 / 16.0D)
                : Shapes.box(6 / 16.0D, 0, 0, 10 / 16.0D, height, 1);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only FACING is set; Minecraft also sets OPEN, POWERED and IN_WALL at placement from
        // redstone signal and neighbouring walls.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }
}
