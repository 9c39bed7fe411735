// Stand-in for Minecraft's voxel shape: a list of boxes in block units.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    // Leaves out boxes that lie wholly inside another.
    public VoxelShape optimize() {
        // Minecraft's optimize also merges adjoining boxes, but here boxes that partly overlap or
        // touch all stay, so toAabbs may list more boxes.
        List<AABB> kept = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            boolean inside = false;
            for (int j = 0; j < boxes.size() && !inside; j++) {
                inside = j != i && contains(boxes.get(j), boxes.get(i)) && (j < i || !contains(boxes.get(i), boxes.get(j)));
            }
            if (!inside) {
                kept.add(boxes.get(i));
            }
        }
        return new VoxelShape(kept);
    }

    private static boolean contains(AABB outer, AABB inner) {
        return outer.minX <= inner.minX && outer.minY <= inner.minY && outer.minZ <= inner.minZ
                && outer.maxX >= inner.maxX && outer.maxY >= inner.maxY && outer.maxZ >= inner.maxZ;
    }
}
