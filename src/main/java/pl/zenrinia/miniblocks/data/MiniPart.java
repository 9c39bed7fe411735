/*
 * Describes one mini block inside a container: a block state placed in a cube cell of a 12-unit
 * grid, given by its corner and edge length. While loading, the codec converts data saved on an
 * older 6-unit grid. Cell checks work only on integers. The shape methods scale the block's own
 * full-size shapes into the cell, so outlines, collisions and world boxes follow the part's
 * position and size.
 */
package pl.zenrinia.miniblocks.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public record MiniPart(BlockState state, int x, int y, int z, int sizeUnits) {
    public static final int GRID = 12;
    public static final int HALF_SIZE = 6;
    public static final int QUARTER_SIZE = 3;
    public static final int LEGACY_THIRD_SIZE = 4;
    private static final int LEGACY_GRID = 6;

    /**
     * Ranges are checked before decode converts anything. Saving always writes a grid of 12, so a
     * missing grid field marks older data and takes the default of 6.
     */
    public static final Codec<MiniPart> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockState.CODEC.fieldOf("state").forGetter(MiniPart::state),
            Codec.intRange(0, GRID - 1).fieldOf("x").forGetter(MiniPart::x),
            Codec.intRange(0, GRID - 1).fieldOf("y").forGetter(MiniPart::y),
            Codec.intRange(0, GRID - 1).fieldOf("z").forGetter(MiniPart::z),
            Codec.intRange(1, GRID).fieldOf("size").forGetter(MiniPart::sizeUnits),
            Codec.intRange(1, GRID).optionalFieldOf("grid", LEGACY_GRID).forGetter(part -> GRID)
    ).apply(instance, MiniPart::decode));

    /**
     * Legacy values double onto the 12-grid: a saved x=3, size 3 becomes x=6, size 6, and a saved
     * size 2 becomes 4, the legacy third size.
     */
    private static MiniPart decode(BlockState state, int x, int y, int z, int sizeUnits, int savedGrid) {
        if (savedGrid == LEGACY_GRID) {
            return new MiniPart(state, x * 2, y * 2, z * 2, sizeUnits * 2);
        }
        return new MiniPart(state, x, y, z, sizeUnits);
    }

    public static boolean isPlaceableSize(int sizeUnits) {
        return sizeUnits == HALF_SIZE || sizeUnits == QUARTER_SIZE;
    }

    /**
     * The size must be half, quarter or legacy third, and the cell must stay inside the grid on
     * every axis: x=9 with size 3 ends at 12 and passes, while x=10 ends at 13 and fails.
     */
    public boolean isValid() {
        return (isPlaceableSize(sizeUnits) || sizeUnits == LEGACY_THIRD_SIZE)
                && x >= 0
                && y >= 0
                && z >= 0
                && x + sizeUnits <= GRID
                && y + sizeUnits <= GRID
                && z + sizeUnits <= GRID;
    }

    /**
     * Strict comparisons mean that cells which only touch do not overlap: at x=0 and x=6, both
     * size 6, the test 6 > 6 is false.
     */
    public boolean overlaps(MiniPart other) {
        return x < other.x + other.sizeUnits
                && x + sizeUnits > other.x
                && y < other.y + other.sizeUnits
                && y + sizeUnits > other.y
                && z < other.z + other.sizeUnits
                && z + sizeUnits > other.z;
    }

    /**
     * Compares position and size only; the block state is ignored.
     */
    public boolean sameCell(MiniPart other) {
        return x == other.x && y == other.y && z == other.z && sizeUnits == other.sizeUnits;
    }

    public MiniPart withState(BlockState newState) {
        return new MiniPart(newState, x, y, z, sizeUnits);
    }

    public VoxelShape cellShape() {
        double unit = 1.0D / GRID;
        return Shapes.box(x * unit, y * unit, z * unit, (x + sizeUnits) * unit, (y + sizeUnits) * unit, (z + sizeUnits) * unit);
    }

    public VoxelShape outlineShape(BlockGetter level, BlockPos containerPos) {
        return transform(state.getShape(level, containerPos));
    }

    public VoxelShape collisionShape(BlockGetter level, BlockPos containerPos) {
        return transform(state.getCollisionShape(level, containerPos));
    }

    /**
     * Maps each box of the block's full-size shape into the cell by scaling it by size/12 and
     * shifting it by the corner. For a half part at x=6, the range 0..1 becomes 0.5..1.0 on that
     * axis.
     */
    private VoxelShape transform(VoxelShape source) {
        if (source.isEmpty()) {
            return Shapes.empty();
        }

        double scale = sizeUnits / (double) GRID;
        double offsetX = x / (double) GRID;
        double offsetY = y / (double) GRID;
        double offsetZ = z / (double) GRID;
        VoxelShape result = Shapes.empty();
        for (AABB box : source.toAabbs()) {
            result = Shapes.or(result, Shapes.create(new AABB(
                    offsetX + box.minX * scale,
                    offsetY + box.minY * scale,
                    offsetZ + box.minZ * scale,
                    offsetX + box.maxX * scale,
                    offsetY + box.maxY * scale,
                    offsetZ + box.maxZ * scale
            )));
        }
        return result.optimize();
    }

    public AABB worldCellBox(BlockPos containerPos) {
        double unit = 1.0D / GRID;
        return new AABB(
                containerPos.getX() + x * unit,
                containerPos.getY() + y * unit,
                containerPos.getZ() + z * unit,
                containerPos.getX() + (x + sizeUnits) * unit,
                containerPos.getY() + (y + sizeUnits) * unit,
                containerPos.getZ() + (z + sizeUnits) * unit
        );
    }
}
