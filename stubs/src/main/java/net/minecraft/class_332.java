// Stand-in for Minecraft's DrawContext (class_332): prints what is drawn, where and at what scale.
package net.minecraft;

public class class_332 {

    private final class_4587 matrices = new class_4587();

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** drawItem */
    public void method_51445(class_1799 stack, int x, int y) {
        System.out.println("[draw] item " + stack + " " + matrices.place(x, y));
    }

    public void drawText(String text, int x, int y) {
        System.out.println("[draw] text " + text + " " + matrices.place(x, y));
    }

    public void drawSprite(String sprite, int x, int y) {
        System.out.println("[draw] sprite " + sprite + " " + matrices.place(x, y));
    }
}
