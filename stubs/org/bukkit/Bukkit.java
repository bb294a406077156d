// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** The current server, set when a Server is made. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    static void setServer(Server current) { server = current; }

    public static World getWorld(String name) { return server == null ? null : server.getWorld(name); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }
}
