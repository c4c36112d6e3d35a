// Stand-in for Minecraft's ClickEvent (class_2558).
package net.minecraft;

public class class_2558 {

    public enum class_2559 {
        /** SUGGEST_COMMAND */
        field_11745
    }

    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }
}
