/*
 * Plain data holder for one home with no logic of its own. Only the icon, screen slot, favourite
 * flag and last-used time have setters, so these are the fields that can change on an existing
 * Home object.
 */
package com.ralretor.extremesethome.model;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * One saved home. The name, location and creation time are fixed; HomeManager.renameHome builds a
 * new Home to change the name.
 */
public final class Home {
    private final String name;
    private final Location location;
    private Material icon;
    /**
     * Position on the 54-slot manage screen; the slot prompt accepts 0 to 53, and a rename keeps
     * this value.
     */
    private int slot;
    private boolean favorite;
    /**
     * Creation and last-used times are the values HomeManager's RECENTLY_CREATED and RECENTLY_USED
     * sorts order by.
     */
    private final long createdAt;
    private long lastUsedAt;

    public Home(String name, Location location, Material icon, int slot, boolean favorite, long createdAt, long lastUsedAt) {
        this.name = name;
        this.location = location;
        this.icon = icon;
        this.slot = slot;
        this.favorite = favorite;
        this.createdAt = createdAt;
        this.lastUsedAt = lastUsedAt;
    }

    public String getName() { return name; }
    public Location getLocation() { return location; }
    public Material getIcon() { return icon; }
    public void setIcon(Material icon) { this.icon = icon; }
    public int getSlot() { return slot; }
    public void setSlot(int slot) { this.slot = slot; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public long getCreatedAt() { return createdAt; }
    public long getLastUsedAt() { return lastUsedAt; }
    public void setLastUsedAt(long lastUsedAt) { this.lastUsedAt = lastUsedAt; }
}
