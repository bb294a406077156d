// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack mainHand;

    /** An empty hand holds air. */
    public ItemStack getItemInMainHand() { return mainHand == null ? new ItemStack(Material.AIR) : mainHand; }

    public void setItemInMainHand(ItemStack item) { mainHand = item; }
}
