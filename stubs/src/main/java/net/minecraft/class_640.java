// Stand-in for Minecraft's PlayerListEntry (class_640): one player's row of the tab list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {

    private final GameProfile profile;
    private final class_268 team;
    private class_2561 displayName;

    public class_640(GameProfile profile, class_268 team) {
        this.profile = profile;
        this.team = team;
    }

    /** getProfile */
    public GameProfile method_2966() {
        return profile;
    }

    /** getDisplayName: null unless the server set one */
    public class_2561 method_2971() {
        return displayName;
    }

    /** getScoreboardTeam: null when the player is on no team */
    public class_268 method_2955() {
        return team;
    }
}
