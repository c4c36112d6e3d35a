// Stand-in for Minecraft's Item (class_1792): known by its id.
package net.minecraft;

public class class_1792 implements class_1935 {

    private final String id;

    public class_1792(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
