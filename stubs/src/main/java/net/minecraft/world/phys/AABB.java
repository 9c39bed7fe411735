// Stand-in for Minecraft's axis-aligned box, with the segment clip the level's ray uses.
package net.minecraft.world.phys;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    public AABB deflate(double amount) {
        return inflate(-amount);
    }

    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }

    /**
     * A start inside the box returns the start point; Minecraft's clip returns empty then.
     */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        BlockHitResult hit = clip(List.of(this), from, to, BlockPos.containing(from.x, from.y, from.z));
        return hit == null ? Optional.empty() : Optional.of(hit.getLocation());
    }

    // The nearest entry of the segment into one of the boxes, or null; a start inside a box is a hit there.
    public static BlockHitResult clip(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        // Boxes are tested where they stand; Minecraft first moves each by pos, which here only
        // labels the result.
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double best = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB box : boxes) {
            double[] min = {box.minX, box.minY, box.minZ};
            double[] max = {box.maxX, box.maxY, box.maxZ};
            double enter = 0.0D;
            double exit = 1.0D;
            int enterAxis = -1;
            for (int axis = 0; axis < 3 && enter <= exit; axis++) {
                if (Math.abs(delta[axis]) < 1.0E-12D) {
                    if (start[axis] < min[axis] || start[axis] > max[axis]) {
                        exit = -1.0D;
                    }
                    continue;
                }
                double t1 = (min[axis] - start[axis]) / delta[axis];
                double t2 = (max[axis] - start[axis]) / delta[axis];
                if (Math.min(t1, t2) > enter) {
                    enter = Math.min(t1, t2);
                    enterAxis = axis;
                }
                exit = Math.min(exit, Math.max(t1, t2));
            }
            if (enter <= exit && enter < best) {
                best = enter;
                // A start inside a box gets UP as its face here; Minecraft gives no hit for such a
                // start.
                bestFace = enterAxis < 0 ? Direction.UP : FACES[enterAxis][delta[enterAxis] > 0 ? 0 : 1];
            }
        }
        if (bestFace == null) {
            return null;
        }
        Vec3 location = from.add(new Vec3(delta[0], delta[1], delta[2]).scale(best));
        return new BlockHitResult(location, bestFace, pos, false);
    }

    private static final Direction[][] FACES = {
            {Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
}
