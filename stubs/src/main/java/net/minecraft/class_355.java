// Stand-in for Minecraft's PlayerListHud (class_355), the tab list.
package net.minecraft;

public class class_355 {

    /** renderLatencyIcon: the latency bars at the right end of a row */
    public void method_1923(class_332 context, int width, int x, int y, class_640 entry) {
        context.drawSprite("ping_5", x + width - 11, y);
    }
}
