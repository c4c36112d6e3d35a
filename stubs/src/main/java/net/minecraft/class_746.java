// Stand-in for Minecraft's ClientPlayerEntity (class_746): messages to the player print on the
// console, chat as "[chat] ", the action bar as "[action bar] ".
package net.minecraft;

public class class_746 {

    /** sendMessage */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }
}
