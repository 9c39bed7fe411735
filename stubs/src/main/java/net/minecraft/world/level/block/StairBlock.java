// Stand-in for Minecraft's stairs: a half slab plus the raised half toward FACING.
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
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StairBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;
    public static final EnumProperty<StairsShape> SHAPE = BlockStateProperties.STAIRS_SHAPE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public StairBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF, SHAPE, WATERLOGGED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // SHAPE is ignored, so inner and outer corner stairs get the straight outline, unlike
        // Minecraft.
        boolean top = state.getValue(HALF) == Half.TOP;
        Direction facing = state.getValue(FACING);
        double minX = facing == Direction.EAST ? 0.5 : 0;
        double maxX = facing == Direction.WEST ? 0.5 : 1;
        double minZ = facing == Direction.SOUTH ? 0.5 : 0;
        double maxZ = facing == Direction.NORTH ? 0.5 : 1;
        return Shapes.or(top ? Shapes.box(0, 0.5, 0, 1, 1, 1) : Shapes.box(0, 0, 0, 1, 0.5, 1),
                Shapes.box(minX, top ? 0 : 0.5, minZ, maxX, top ? 0.5 : 1, maxZ));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // SHAPE stays STRAIGHT and WATERLOGGED stays false; Minecraft derives them from
        // neighbouring stairs and water.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                .setValue(HALF, context.isUpperHalf() ? Half.TOP : Half.BOTTOM);
    }
}
