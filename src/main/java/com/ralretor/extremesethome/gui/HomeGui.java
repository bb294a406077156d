/*
 * Builds the three chest screens of the home menu: the main grid, the delete picker and the
 * settings page. Each inventory gets a HomeHolder whose type is one of the public constants, and
 * the click listener reads it to route clicks. The constants and the slot layout here must
 * therefore stay in step with that listener. Homes are drawn at their own stored slot, and the
 * bottom row 45-53 holds buttons. formatDate is also used by the listener's chat preview.
 */
package com.ralretor.extremesethome.gui;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;
import com.ralretor.extremesethome.data.HomeManager;
import com.ralretor.extremesethome.model.Home;
import com.ralretor.extremesethome.service.TeleportService;
import com.ralretor.extremesethome.util.ItemBuilder;
import com.ralretor.extremesethome.util.RankUtil;
import com.ralretor.extremesethome.util.Text;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class HomeGui {
    /**
     * The listener compares these holder type strings with equals, so renaming one changes how
     * clicks are routed.
     */
    public static final String MAIN = "MAIN";
    public static final String DELETE = "DELETE";
    public static final String SETTINGS = "SETTINGS";

    private final ExtremeSetHomePlugin plugin;
    private final HomeManager manager;
    private final TeleportService teleport;

    public HomeGui(ExtremeSetHomePlugin plugin, HomeManager manager, TeleportService teleport) {
        this.plugin = plugin;
        this.manager = manager;
        this.teleport = teleport;
    }

    public void open(Player player) {
        // The title comes from config, with this fallback when the key is missing. 54 slots make
        // six rows.
        Inventory inv = Bukkit.createInventory(new HomeHolder(MAIN), 54, Text.c(plugin.getConfig().getString("settings.gui.title", "&8Extreme SetHome &7• &fManage")));
        // The main screen always opens sorted NAME_AZ, because no sort mode is kept between
        // openings.
        fillMain(player, inv, HomeManager.SortMode.NAME_AZ);
        player.openInventory(inv);
    }

    public void fillMain(Player player, Inventory inv, HomeManager.SortMode mode) {
        // Panes go down first so every empty slot is inert filler; homes and buttons then
        // overwrite them.
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name("&8").build());
        
        for (Home home : manager.sorted(player, mode)) {
            // Homes stored at 45-53 are drawn here but then covered by the buttons below, and slot
            // numbers outside 0-53 are not drawn at all. When two homes share a slot, the later
            // one in sorted order overwrites the earlier one.
            if (home.getSlot() >= 0 && home.getSlot() < 54) {
                inv.setItem(home.getSlot(), homeItem(home));
            }
        }

        inv.setItem(45, new ItemBuilder(Material.NAME_TAG).name("&eRename Home").lore("&7Click, then select a home.", "&8Chat input").build());
        inv.setItem(46, new ItemBuilder(Material.PAINTING).name("&dChange Home Icon").lore("&7Click, then select a home.", "&8Use your held item as icon.").build());
        inv.setItem(47, new ItemBuilder(Material.COMPASS).name("&bChange Home Slot").lore("&7Click, then select a home.", "&8Then type a slot number.").build());
        inv.setItem(48, new ItemBuilder(Material.LAVA_BUCKET).name("&cDelete Home").lore("&7Click, then select a home.", "&8A confirmation screen follows.").build());
        inv.setItem(49, new ItemBuilder(Material.LIME_DYE).name("&aAdd Home").lore("&7Create a home at your current location.", "&8You will enter its name in chat.").build());
        inv.setItem(50, new ItemBuilder(Material.COMPARATOR).name("&6Settings").lore("&7Sounds and preferences.").build());
        // Shows the mode that was passed in; when reached through open() it is always NAME_AZ.
        inv.setItem(51, new ItemBuilder(Material.HOPPER).name("&fSort Homes").lore("&7Current: &f" + mode.name()).build());
        inv.setItem(52, new ItemBuilder(Material.NETHER_STAR).name("&6Favorite").lore("&7Click a Home to toggle favorite.").build());
        inv.setItem(53, new ItemBuilder(Material.BOOK).name("&eHome Preview").lore("&7Click a Home to preview its details.").build());
    }

    public void openDelete(Player player) {
        Inventory inv = Bukkit.createInventory(new HomeHolder(DELETE), 54, Text.c("&8Delete Home"));
        // Unlike the main screen, this one has no filler panes and uses the unsorted list. Only
        // slots 0-44 are drawn, so no home sits under the Back button at 45.
        for (Home home : manager.getHomes(player)) {
            if (home.getSlot() >= 0 && home.getSlot() < 45) {
                inv.setItem(home.getSlot(), homeItem(home));
            }
        }
        inv.setItem(45, new ItemBuilder(Material.BARRIER).name("&cBack").build());
        player.openInventory(inv);
    }

    public void openSettings(Player player) {
        Inventory inv = Bukkit.createInventory(new HomeHolder(SETTINGS), 54, Text.c("&8Extreme SetHome &7• &fSettings"));
        for (int i = 0; i < 54; i++) inv.setItem(i, new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name("&8").build());
        inv.setItem(20, new ItemBuilder(Material.ENDER_PEARL).name("&bTeleport Sound").lore("&75 sounds available.", "&7Click to cycle.").build());
        inv.setItem(22, new ItemBuilder(Material.NOTE_BLOCK).name("&aCreate Sound").lore("&75 sounds available.", "&7Click to cycle.").build());
        inv.setItem(24, new ItemBuilder(Material.BONE).name("&cDelete Sound").lore("&75 sounds available.", "&7Click to cycle.").build());
        inv.setItem(49, new ItemBuilder(Material.ARROW).name("&eBack").build());
        // The player's rank sets the maximum shown. The cooldown line falls back to 3 seconds when
        // the config key is missing.
        RankUtil.Rank rank = RankUtil.getRank(plugin, player);
        inv.setItem(40, new ItemBuilder(Material.NETHER_STAR).name("&6Your Rank: &f" + rank.name()).lore("&7Max Homes: &f" + rank.maxHomes(), "&7Teleport Cooldown: &f" + plugin.getConfig().getInt("settings.teleport.cooldown-seconds", 3) + "s").build());
        player.openInventory(inv);
    }

    private ItemStack homeItem(Home home) {
        // Favorite homes get a star appended to their display name.
        String favorite = home.isFavorite() ? " &6★" : "";
        return new ItemBuilder(home.getIcon()).name("&f" + home.getName() + favorite)
                .lore(
                        "&7World: &f" + home.getLocation().getWorld().getName(),
                        "&7Location: &f" + formatLocation(home.getLocation()),
                        "&7Left Click: &aTeleport",
                        "&7Right Click: &ePreview / Favorite"
                ).build();
    }

    private String formatLocation(Location loc) {
        // Block coordinates are floored, so a location at 10.7, 64.0, -3.2 shows as 10, 64, -4.
        return loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ();
    }

    public static String formatDate(long millis) {
        // Zero or negative timestamps print as Never, so an unset 0 value reads as Never. Other
        // values are formatted in the JVM's default time zone.
        if (millis <= 0) return "Never";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
