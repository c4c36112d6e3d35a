// Stand-in for Minecraft's Style (class_2583): an immutable set of formatting and events.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public class class_2583 {

    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, EnumSet.noneOf(class_124.class));

    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;
    private final Set<class_124> formatting;

    private class_2583(class_2558 clickEvent, class_2568 hoverEvent, Set<class_124> formatting) {
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.formatting = formatting;
    }

    /** withClickEvent */
    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(clickEvent, hoverEvent, formatting);
    }

    /** withHoverEvent */
    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(clickEvent, hoverEvent, formatting);
    }

    class_2583 withFormatting(class_124 added) {
        Set<class_124> all = EnumSet.copyOf(formatting);
        all.add(added);
        return new class_2583(clickEvent, hoverEvent, all);
    }
}
