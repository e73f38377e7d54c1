// Stand-in for PoseStack (Minecraft 1.20.1 / Forge 47 / AttributeCore): a stack of 2D translate/scale poses, no rotation.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Quaternionf;

public class PoseStack {
    /** One pose: a point p maps to (tx + sx * p.x, ty + sy * p.y). */
    private static final class Pose {
        float tx, ty, tz, sx = 1f, sy = 1f, sz = 1f;

        Pose copy() {
            Pose p = new Pose();
            p.tx = tx; p.ty = ty; p.tz = tz; p.sx = sx; p.sy = sy; p.sz = sz;
            return p;
        }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose());
    }

    public void m_85836_() {
        stack.push(stack.peek().copy());
    }

    public void m_85849_() {
        if (stack.size() > 1) stack.pop();
    }

    public void m_252880_(float x, float y, float z) {
        Pose p = stack.peek();
        p.tx += p.sx * x;
        p.ty += p.sy * y;
        p.tz += p.sz * z;
    }

    public void m_85841_(float x, float y, float z) {
        Pose p = stack.peek();
        p.sx *= x;
        p.sy *= y;
        p.sz *= z;
    }

    /** mulPose: rotations are not tracked (nothing reads them). */
    public void m_252781_(Quaternionf rotation) {
    }

    /** Stand-in: screen x of a point drawn at (x, y) under the current pose. */
    public int screenX(float x) {
        Pose p = stack.peek();
        return Math.round(p.tx + p.sx * x);
    }

    /** Stand-in: screen y of a point drawn at (x, y) under the current pose. */
    public int screenY(float y) {
        Pose p = stack.peek();
        return Math.round(p.ty + p.sy * y);
    }

    /** Stand-in: the current horizontal scale. */
    public float scaleX() {
        return stack.peek().sx;
    }
}
