package com.lanlabex.ranktiers.api;

import net.minecraft.class_1792;
import net.minecraft.class_1802;

/**
 * The kits a player is tiered on. Declaration order is the order in which kits are cycled and
 * listed; the id is the database's kit column.
 */
public enum KitType {
    MACE("Mace", class_1802.field_49814),
    VANILLA("Vanilla", class_1802.field_8301),
    SWORD("Sword", class_1802.field_8802),
    UHC("UHC", class_1802.field_8187),
    SMP("SMP", class_1802.field_8634),
    POTPVP("PotPvP", class_1802.field_8436),
    NETHPOT("NethPot", class_1802.field_22027),
    AXE("Axe", class_1802.field_8556);

    private final String displayName;
    private final class_1792 icon;

    KitType(String displayName, class_1792 icon) {
        this.displayName = displayName;
        this.icon = icon;
    }

    public String getId() {
        return name().toLowerCase();
    }

    public String getDisplayName() {
        return displayName;
    }

    public class_1792 getIcon() {
        return icon;
    }
}
