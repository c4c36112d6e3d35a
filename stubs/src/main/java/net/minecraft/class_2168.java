// Stand-in for Minecraft's ServerCommandSource (class_2168): feedback goes to the given output.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 {

    private final Consumer<class_2561> output;

    public class_2168(Consumer<class_2561> output) {
        this.output = output;
    }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get());
    }
}
