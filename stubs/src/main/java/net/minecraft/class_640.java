// Stand-in for Minecraft's PlayerListEntry (class_640): one player's row of the tab list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {

    private final GameProfile profile;
    private class_2561 displayName;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    /** getProfile */
    public GameProfile method_2966() {
        return profile;
    }

    /** getDisplayName: null unless the server set one */
    public class_2561 method_2971() {
        return displayName;
    }
}
