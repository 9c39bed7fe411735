// Stand-in for the game's pose stack: translations and scales, without rotation.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(0, 0, 0, 1, 1, 1));
    }

    public Pose last() {
        return poses.peek();
    }

    public void pushPose() {
        poses.push(last());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        Pose pose = poses.pop();
        poses.push(new Pose(pose.x + x * pose.scaleX, pose.y + y * pose.scaleY, pose.z + z * pose.scaleZ, pose.scaleX, pose.scaleY, pose.scaleZ));
    }

    public void scale(float x, float y, float z) {
        Pose pose = poses.pop();
        poses.push(new Pose(pose.x, pose.y, pose.z, pose.scaleX * x, pose.scaleY * y, pose.scaleZ * z));
    }

    /**
     * The game's Pose holds pose and normal matrices, but this stub's Pose keeps only an offset
     * and a per-axis scale.
     */
    public record Pose(float x, float y, float z, float scaleX, float scaleY, float scaleZ) {
        public float[] transform(float px, float py, float pz) {
            return new float[] {x + px * scaleX, y + py * scaleY, z + pz * scaleZ};
        }
    }
}
