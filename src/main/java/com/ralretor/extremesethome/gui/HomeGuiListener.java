/*
 * Handles clicks in the home menus and the chat replies those menus ask for. onClick identifies
 * the menu from its HomeHolder type and hands the slot to a per-screen handler. Buttons that need
 * typed input call begin, which stores a pending action under the player's UUID and closes the
 * menu. onChat consumes the next chat line from that player, moves the work off the async chat
 * thread with runTask, and applies it through HomeManager before reopening the main menu. A player
 * holds at most one pending action at a time.
 */
package com.ralretor.extremesethome.gui;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;
import com.ralretor.extremesethome.data.HomeManager;
import com.ralretor.extremesethome.model.Home;
import com.ralretor.extremesethome.service.TeleportService;
import com.ralretor.extremesethome.util.NameValidator;
import com.ralretor.extremesethome.util.RankUtil;
import com.ralretor.extremesethome.util.SoundUtil;
import com.ralretor.extremesethome.util.Text;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

public final class HomeGuiListener implements Listener {
    private final ExtremeSetHomePlugin plugin;
    private final HomeManager manager;
    private final TeleportService teleport;
    /**
     * Pending chat prompts keyed by player UUID. The map is concurrent because onChat runs on the
     * async chat thread while begin runs on the main thread.
     */
    private final Map<UUID, InputAction> input = new ConcurrentHashMap<>();

    public HomeGuiListener(ExtremeSetHomePlugin plugin, HomeManager manager, TeleportService teleport) {
        this.plugin = plugin;
        this.manager = manager;
        this.teleport = teleport;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Only inventories built by the home GUIs carry a HomeHolder, so any other inventory
        // passes through untouched.
        if (!(event.getInventory().getHolder() instanceof HomeHolder holder)) return;
        // The event is cancelled before the top-inventory check, so clicks in the player's own
        // inventory are also blocked while a menu is open.
        event.setCancelled(true);
        // After this filter the raw slot always falls inside the menu, so slot numbers match the
        // layout in HomeGui.
        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getView().getTopInventory()) return;

        int slot = event.getRawSlot();
        String type = holder.getType();
        
        if (HomeGui.MAIN.equals(type)) {
            handleMain(player, event, slot);
        } else if (HomeGui.DELETE.equals(type)) {
            handleDelete(player, slot);
        } else if (HomeGui.SETTINGS.equals(type)) {
            handleSettings(player, slot);
        } else if (type.startsWith("DELETE_CONFIRM:")) {
            // Everything after the prefix is the home name; for example, DELETE_CONFIRM:base
            // yields base.
            DeleteConfirmGui.handle(plugin, manager, teleport, event, type.substring("DELETE_CONFIRM:".length()));
        }
    }

    private void handleMain(Player player, InventoryClickEvent event, int slot) {
        // A home takes priority over a button only in slots 0-44, since findHomeBySlot returns
        // null from 45 up.
        Home clickedHome = findHomeBySlot(player, slot);
        if (clickedHome != null) {
            if (event.isLeftClick()) {
                teleport.start(player, clickedHome);
                player.closeInventory();
            } else if (event.isRightClick()) {
                // The new state is the negation of the favorite flag read before the change.
                manager.setFavorite(player, clickedHome.getName(), !clickedHome.isFavorite());
                player.sendMessage(Text.c(clickedHome.isFavorite() ? "&6Added favorite: &f" + clickedHome.getName() : "&6Removed favorite: &f" + clickedHome.getName()));
                preview(player, clickedHome);
                new HomeGui(plugin, manager, teleport).open(player);
            }
            return;
        }

        // Slot 52, and any slot in 0-44 without a home, do nothing.
        switch (slot) {
            case 45 -> begin(player, InputType.RENAME, null);
            case 46 -> begin(player, InputType.ICON, null);
            case 47 -> begin(player, InputType.SLOT, null);
            case 48 -> new HomeGui(plugin, manager, teleport).openDelete(player);
            case 49 -> begin(player, InputType.CREATE, null);
            case 50 -> new HomeGui(plugin, manager, teleport).openSettings(player);
            case 51 -> player.sendMessage(Text.c("&eSort options: &fNAME_AZ, NAME_ZA, RECENTLY_CREATED, RECENTLY_USED"));
            case 53 -> { if (clickedHome != null) preview(player, clickedHome); }
        }
    }

    private void handleDelete(Player player, int slot) {
        Home home = findHomeBySlot(player, slot);
        if (home != null) {
            // The confirm screen carries only the name, so the home is looked up again by name
            // when deletion is confirmed.
            new DeleteConfirmGui(plugin, manager, teleport, home.getName()).open(player);
        } else if (slot == 45) {
            new HomeGui(plugin, manager, teleport).open(player);
        }
    }

    private void handleSettings(Player player, int slot) {
        if (slot == 49) {
            new HomeGui(plugin, manager, teleport).open(player);
            return;
        }
        if (slot == 20 || slot == 22 || slot == 24) {
            player.sendMessage(Text.c("&eSound selector: &f5 sounds are configured. &7To keep player preferences persistent, use the cycle button implementation in the next UI pass."));
        }
    }

    private void preview(Player player, Home home) {
        player.sendMessage(Text.c("&8&m-----------------------------"));
        player.sendMessage(Text.c("&6Home Preview"));
        player.sendMessage(Text.c("&7Name: &f" + home.getName()));
        player.sendMessage(Text.c("&7World: &f" + home.getLocation().getWorld().getName()));
        player.sendMessage(Text.c("&7Location: &f" + home.getLocation().getBlockX() + ", " + home.getLocation().getBlockY() + ", " + home.getLocation().getBlockZ()));
        player.sendMessage(Text.c("&7Icon: &f" + home.getIcon().name()));
        player.sendMessage(Text.c("&7Favorite: " + (home.isFavorite() ? "&aYes" : "&cNo")));
        player.sendMessage(Text.c("&7Created: &f" + HomeGui.formatDate(home.getCreatedAt())));
        player.sendMessage(Text.c("&7Last Used: &f" + HomeGui.formatDate(home.getLastUsedAt())));
        player.sendMessage(Text.c("&8&m-----------------------------"));
    }

    /**
     * When two homes share a slot, the first one in list order wins. Slots 45-53 hold the buttons,
     * which cover any home stored there, so they find none.
     */
    private Home findHomeBySlot(Player player, int slot) {
        if (slot >= 45) return null;
        // The home list is read fresh on every click, so it reflects changes made since the menu
        // was drawn.
        return manager.getHomes(player).stream().filter(h -> h.getSlot() == slot).findFirst().orElse(null);
    }

    private void begin(Player player, InputType type, String homeName) {
        // Replaces any earlier pending action for this player, so only the latest prompt is
        // answered.
        input.put(player.getUniqueId(), new InputAction(type, homeName));
        // Closing the menu frees the player to type the reply in chat.
        player.closeInventory();
        String message = switch (type) {
            case CREATE -> "&aEnter the new home name in chat.";
            case RENAME -> "&eEnter the current home name first, then the new name: &f<old> <new>";
            case ICON -> "&dEnter the home name. Your currently held item will become its icon.";
            case SLOT -> "&bEnter the home name and slot: &f<name> <0-53>";
        };
        player.sendMessage(Text.c(message));
        player.sendMessage(Text.c("&7Type &ccancel &7to cancel."));
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // The action is removed rather than read, so one message answers exactly one prompt. The
        // prompt is cleared even when the reply later proves invalid.
        InputAction action = input.remove(player.getUniqueId());
        if (action == null) return;
        // Cancelling stops the reply from being broadcast to other players.
        event.setCancelled(true);
        String message = event.getMessage().trim();
        // The handlers call the Bukkit API, which must run on the main server thread, so the work
        // is scheduled there.
        plugin.getServer().getScheduler().runTask(plugin, () -> handleInput(player, action, message));
    }

    private void handleInput(Player player, InputAction action, String message) {
        // A case-insensitive cancel works for every input type and returns the player to the main
        // menu.
        if (message.equalsIgnoreCase("cancel")) {
            player.sendMessage(Text.c("&cCancelled."));
            new HomeGui(plugin, manager, teleport).open(player);
            return;
        }
        switch (action.type()) {
            case CREATE -> create(player, message);
            case RENAME -> rename(player, message);
            case ICON -> icon(player, message);
            case SLOT -> slot(player, message);
        }
    }

    private void create(Player player, String name) {
        RankUtil.Rank rank = RankUtil.getRank(plugin, player);
        // Checks run in order: name, then limit, then duplicate. A player with a limit of 3 who
        // already has 3 homes is refused before createHome is called. The home is placed where the
        // player stands when the reply is handled, not where they stood when the button was
        // clicked.
        if (!NameValidator.valid(plugin, name)) { player.sendMessage(Text.c("&cInvalid home name.")); return; }
        if (manager.count(player) >= rank.maxHomes()) { player.sendMessage(Text.c("&cYou reached your home limit: &f" + rank.maxHomes())); return; }
        if (!manager.createHome(player, name, player.getLocation())) { player.sendMessage(Text.c("&cThat home already exists.")); return; }
        SoundUtil.play(plugin, player, SoundUtil.Type.CREATE, 1);
        player.sendMessage(Text.c("&aHome &f" + name + " &acreated."));
        new HomeGui(plugin, manager, teleport).open(player);
    }

    private void rename(Player player, String message) {
        // The limit of 2 keeps everything after the first whitespace as the new name. For example,
        // "base my base" gives old "base" and new "my base", which NameValidator must then accept.
        String[] parts = message.split("\\s+", 2);
        // Only the new name is validated here; renameHome decides whether the old name exists.
        if (parts.length != 2 || !NameValidator.valid(plugin, parts[1])) { player.sendMessage(Text.c("&cUse: &f<old-name> <new-name>")); return; }
        if (!manager.renameHome(player, parts[0], parts[1])) { player.sendMessage(Text.c("&cRename failed. Check the old name and make sure the new name is unused.")); return; }
        player.sendMessage(Text.c("&aHome renamed to &f" + parts[1]));
        new HomeGui(plugin, manager, teleport).open(player);
    }

    private void icon(Player player, String name) {
        Home home = manager.getHome(player, name);
        // Only the held item's material is stored as the icon, not its name or other item data.
        ItemStack held = player.getInventory().getItemInMainHand();
        if (home == null || held.getType().isAir()) { player.sendMessage(Text.c("&cHome not found or your hand is empty.")); return; }
        manager.setIcon(player, name, held.getType());
        player.sendMessage(Text.c("&aIcon updated."));
        new HomeGui(plugin, manager, teleport).open(player);
    }

    private void slot(Player player, String message) {
        // With no split limit, the reply must be exactly one name and one number. "my base 5" has
        // three parts and gets the usage message.
        String[] parts = message.split("\\s+");
        if (parts.length != 2) { player.sendMessage(Text.c("&cUse: &f<name> <0-53>")); return; }
        try {
            int slot = Integer.parseInt(parts[1]);
            // No range check happens here, so any integer that parses, such as 99, goes to
            // setSlot, and a false result shows the failure message.
            if (!manager.setSlot(player, parts[0], slot)) player.sendMessage(Text.c("&cCould not change the slot."));
            else { player.sendMessage(Text.c("&aHome slot updated.")); new HomeGui(plugin, manager, teleport).open(player); }
        } catch (NumberFormatException ex) { player.sendMessage(Text.c("&cSlot must be a number from 0 to 53.")); }
    }

    private enum InputType { CREATE, RENAME, ICON, SLOT }
    private record InputAction(InputType type, String homeName) {}
}
