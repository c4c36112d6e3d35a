// Stand-in for Minecraft's MatrixStack (class_4587): a stack of translate-and-scale transforms.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {

    /** x, y, z offset, then x, y, z scale */
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[] {0, 0, 0, 1, 1, 1});
    }

    /** push */
    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    /** pop */
    public void method_22909() {
        stack.pop();
    }

    /** translate */
    public void method_46416(float x, float y, float z) {
        float[] top = stack.peek();
        top[0] += top[3] * x;
        top[1] += top[4] * y;
        top[2] += top[5] * z;
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        float[] top = stack.peek();
        top[3] *= x;
        top[4] *= y;
        top[5] *= z;
    }

    /** Where a point drawn at x, y lands, and at what scale. */
    public String place(int x, int y) {
        float[] top = stack.peek();
        return "at " + (top[0] + top[3] * x) + "," + (top[1] + top[4] * y) + " scale " + top[3];
    }
}
