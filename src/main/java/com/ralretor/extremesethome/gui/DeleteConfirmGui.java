/*
 * Shows a 27-slot yes/no screen for deleting one named home and reacts to clicks on it. The home
 * name travels inside the holder's type string after the "DELETE_CONFIRM:" prefix. The click
 * listener strips that prefix and passes the name back to handle, so nothing from this instance is
 * needed when the click arrives. Both buttons end by reopening the main home screen.
 */
package com.ralretor.extremesethome.gui;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;
import com.ralretor.extremesethome.data.HomeManager;
import com.ralretor.extremesethome.service.TeleportService;
import com.ralretor.extremesethome.util.ItemBuilder;
import com.ralretor.extremesethome.util.SoundUtil;
import com.ralretor.extremesethome.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public final class DeleteConfirmGui {
    private final ExtremeSetHomePlugin plugin;
    private final HomeManager manager;
    private final TeleportService teleport;
    private final String homeName;

    public DeleteConfirmGui(ExtremeSetHomePlugin plugin, HomeManager manager, TeleportService teleport, String homeName) {
        this.plugin = plugin;
        this.manager = manager;
        this.teleport = teleport;
        this.homeName = homeName;
    }

    public void open(Player player) {
        // The prefix must match the one the listener tests with startsWith. Only the prefix length
        // is cut off, so a home name that itself contains a colon still comes back whole.
        Inventory inv = Bukkit.createInventory(new HomeHolder("DELETE_CONFIRM:" + homeName), 27, Text.c("&8Confirm Home Deletion"));
        // Every slot is filled with a blank pane first, so slots 11 and 15 are the only ones that
        // act as buttons.
        for (int i = 0; i < 27; i++) inv.setItem(i, new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name("&8").build());
        inv.setItem(11, new ItemBuilder(Material.RED_WOOL).name("&cConfirm Delete").lore("&7Delete &f" + homeName, "&cThis cannot be undone.").build());
        inv.setItem(15, new ItemBuilder(Material.LIME_WOOL).name("&aCancel").lore("&7Keep the home.").build());
        player.openInventory(inv);
    }

    public static void handle(ExtremeSetHomePlugin plugin, HomeManager manager, TeleportService teleport, InventoryClickEvent event, String homeName) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // The event is cancelled before any slot check, so no pane or button can be taken out of
        // the screen.
        event.setCancelled(true);
        if (event.getRawSlot() == 11) {
            // A false result means the name was no longer found, for example when the home was
            // removed between opening this screen and clicking Confirm.
            if (manager.deleteHome(player, homeName)) {
                SoundUtil.play(plugin, player, SoundUtil.Type.DELETE, 1);
                player.sendMessage(Text.c("&aHome &f" + homeName + " &ahas been deleted."));
            } else player.sendMessage(Text.c("&cThat home no longer exists."));
            new HomeGui(plugin, manager, teleport).open(player);
        } else if (event.getRawSlot() == 15) new HomeGui(plugin, manager, teleport).open(player);
    }
}
