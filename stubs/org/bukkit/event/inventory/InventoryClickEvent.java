// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A left or right click on a raw slot of an open view; only the top inventory is modelled. */
public class InventoryClickEvent {
    private final InventoryView view;
    private final HumanEntity whoClicked;
    private final int rawSlot;
    private final boolean right;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, int rawSlot, boolean right) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
        this.right = right;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }
    public InventoryView getView() { return view; }
    public Inventory getInventory() { return view.getTopInventory(); }
    public int getRawSlot() { return rawSlot; }
    public boolean isLeftClick() { return !right; }
    public boolean isRightClick() { return right; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    /** The top inventory for its slots, otherwise null. */
    public Inventory getClickedInventory() {
        return rawSlot >= 0 && rawSlot < getInventory().getSize() ? getInventory() : null;
    }
}
