// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A joined player. What it receives is kept in order in {@link #received}: chat lines as sent, and
 * "[action bar] ", "[sound] ", "[teleport] ", "[screen] " (title) and "[closed]" lines; each line,
 * and each named item of an opened screen, also goes to {@link #out}.
 */
public class Player implements HumanEntity {
    public final List<String> received = new ArrayList<>();
    public Consumer<String> out = line -> {};
    private final Server server;
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private InventoryView view;
    private boolean online = true;

    public Player(Server server, String name, UUID uuid, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.location = location;
    }

    private void receive(String line) {
        received.add(line);
        out.accept(line);
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean isOnline() { return online; }
    public boolean hasPermission(String permission) { return permissions.contains(permission); }
    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return view; }

    @Override
    public void sendMessage(String message) { receive(message); }

    public void sendActionBar(String message) { receive("[action bar] " + message); }

    public void playSound(Location at, Sound sound, float volume, float pitch) { receive("[sound] " + sound); }

    public CompletableFuture<Boolean> teleportAsync(Location destination) {
        location = destination.clone();
        receive("[teleport] " + location);
        return CompletableFuture.completedFuture(true);
    }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        receive("[screen] " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            ItemMeta meta = item == null ? null : item.getItemMeta();
            if (meta == null || meta.getDisplayName() == null || ChatColor.stripColor(meta.getDisplayName()).isBlank()) continue;
            out.accept("  " + slot + " " + item.getType() + " " + meta.getDisplayName()
                    + (meta.getLore().isEmpty() ? "" : " | " + String.join(" / ", meta.getLore())));
        }
        return view;
    }

    public void closeInventory() {
        if (view == null) return;
        view = null;
        receive("[closed]");
    }

    /** Host side: grants a permission. */
    public void grant(String permission) { permissions.add(permission); }

    /** Host side: the player walks or changes world. */
    public void moveTo(Location destination) { location = destination.clone(); }

    /** Host side: clicks a slot of the open screen; unless a listener cancels it, the item is taken into the hand. */
    public InventoryClickEvent click(int rawSlot, boolean right) {
        if (view == null) throw new IllegalStateException("No screen is open");
        InventoryClickEvent event = server.getPluginManager().callEvent(new InventoryClickEvent(view, this, rawSlot, right));
        Inventory clicked = event.getClickedInventory();
        if (!event.isCancelled() && clicked != null && clicked.getItem(rawSlot) != null) {
            inventory.setItemInMainHand(clicked.getItem(rawSlot));
            clicked.setItem(rawSlot, null);
        }
        return event;
    }

    /** Host side: chats; the line is broadcast unless a listener cancels it. */
    public void chat(String message) {
        if (!server.getPluginManager().callEvent(new AsyncPlayerChatEvent(this, message)).isCancelled())
            server.broadcastMessage("<" + name + "> " + message);
    }

    /** Host side: leaves the server. */
    public void quit() {
        server.getPluginManager().callEvent(new PlayerQuitEvent(this));
        online = false;
        closeInventory();
    }
}
