/*
 * Tags each menu inventory with a type string that the listener reads to route its clicks.
 */
package com.ralretor.extremesethome.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class HomeHolder implements InventoryHolder {
    private final String type;
    public HomeHolder(String type) { this.type = type; }
    public String getType() { return type; }
    @Override public Inventory getInventory() { return null; }
}
