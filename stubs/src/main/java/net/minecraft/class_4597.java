// Stand-in for Minecraft's VertexConsumerProvider (class_4597): nothing is called on it.
package net.minecraft;

public interface class_4597 {
}
