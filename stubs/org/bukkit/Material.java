// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit;

import java.util.Locale;

/** The items that the plug-in names, plus a few more that a player may hold. */
public enum Material {
    AIR, CAVE_AIR, VOID_AIR, ARROW, BARRIER, BONE, BOOK, COMPARATOR, COMPASS, DIAMOND, DIAMOND_SWORD,
    ENDER_PEARL, GRASS_BLOCK, GRAY_STAINED_GLASS_PANE, HOPPER, LAVA_BUCKET, LIME_DYE, LIME_WOOL, NAME_TAG,
    NETHER_STAR, NOTE_BLOCK, OAK_LOG, PAINTING, RED_BED, RED_WOOL, STONE, TORCH;

    public boolean isAir() { return this == AIR || this == CAVE_AIR || this == VOID_AIR; }

    /** Matches a name in any case, with or without "minecraft:", spaces read as underscores. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_');
        for (Material material : values()) if (material.name().equals(key)) return material;
        return null;
    }
}
