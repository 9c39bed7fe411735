// Stand-in for Minecraft's block: builds its states and answers shape questions.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    public static final int UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;
    public Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create();
        defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    public Item asItem() {
        return item == null ? Items.AIR : item;
    }

    protected static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) {
        return MapCodec.of((block, json) -> { }, json -> factory.apply(BlockBehaviour.Properties.of()));
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Drops at the exact centre, even on the client or for an empty stack, where Minecraft
        // skips those cases and adds a random offset.
        level.addFreshEntity(new ItemEntity(level, Vec3.atCenterOf(pos), stack));
    }

    public static boolean isShapeFullBlock(VoxelShape shape) {
        // Needs one box that covers the whole cube, so two halves that fill it together do not
        // count, unlike Minecraft, which tests the combined shape.
        return shape.toAabbs().stream().anyMatch(box -> box.minX <= 0 && box.minY <= 0 && box.minZ <= 0
                && box.maxX >= 1 && box.maxY >= 1 && box.maxZ >= 1);
    }

    public static boolean isFaceFull(VoxelShape shape, Direction face) {
        // Needs one box covering the whole face, where Minecraft also accepts a face filled by
        // several boxes together.
        for (AABB box : shape.toAabbs()) {
            boolean onFace = switch (face) {
                case DOWN -> box.minY <= 0;
                case UP -> box.maxY >= 1;
                case NORTH -> box.minZ <= 0;
                case SOUTH -> box.maxZ >= 1;
                case WEST -> box.minX <= 0;
                case EAST -> box.maxX >= 1;
            };
            boolean coversX = face.getAxis() == Direction.Axis.X || box.minX <= 0 && box.maxX >= 1;
            boolean coversY = face.getAxis() == Direction.Axis.Y || box.minY <= 0 && box.maxY >= 1;
            boolean coversZ = face.getAxis() == Direction.Axis.Z || box.minZ <= 0 && box.maxZ >= 1;
            if (onFace && coversX && coversY && coversZ) {
                return true;
            }
        }
        return false;
    }
}
