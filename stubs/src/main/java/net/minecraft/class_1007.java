// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): "draws" a nametag by printing it.
package net.minecraft;

public class class_1007 {

    /** renderLabelIfPresent */
    public void method_3926(class_10055 state, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) {
        System.out.println("[nametag] " + text.getString());
    }
}
