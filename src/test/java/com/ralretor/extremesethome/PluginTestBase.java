package com.ralretor.extremesethome;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plug-in from its plugin.yml on the stand-in server, with one player, Steve, in "world".
 */
abstract class PluginTestBase {
    static final List<String> LOG = new ArrayList<>();
    private static final Logger LOGGER = Logger.getLogger("ExtremeSetHome");

    static {
        LOGGER.setUseParentHandlers(false);
        LOGGER.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { LOG.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
    }

    @TempDir File plugins;
    Server server;
    ExtremeSetHomePlugin plugin;
    Player player;

    @BeforeEach
    void start() throws Exception {
        LOG.clear();
        server = new Server("world", "world_nether");
        plugin = (ExtremeSetHomePlugin) server.loadPlugin(plugins);
        player = server.join("Steve");
    }

    void restart() throws Exception {
        server.stop();
        start();
    }

    File data(String name) {
        return new File(plugins, "ExtremeSetHome/" + name);
    }

    YamlConfiguration homesFile() {
        return YamlConfiguration.loadConfiguration(data("homes.yml"));
    }

    /** The player types a command; returns what they got. */
    List<String> run(String command) {
        player.received.clear();
        server.dispatchCommand(player, command);
        return said();
    }

    /** The player chats and the server runs one tick; returns what they got. */
    List<String> chat(String text) {
        player.received.clear();
        player.chat(text);
        server.tick(1);
        return said();
    }

    /** The player clicks a slot of the open screen, which must cancel the click; returns what they got. */
    List<String> click(int slot, boolean right) {
        player.received.clear();
        assertTrue(player.click(slot, right).isCancelled());
        return said();
    }

    List<String> said() {
        return player.received.stream().map(ChatColor::stripColor).toList();
    }

    void moveTo(String world, double x, double y, double z) {
        player.moveTo(new Location(server.getWorld(world), x, y, z));
    }

    Inventory screen() {
        return player.getOpenInventory().getTopInventory();
    }

    String title() {
        return ChatColor.stripColor(screen().getTitle());
    }

    /** The name of the item at a slot of the open screen. */
    String item(int slot) {
        ItemStack item = screen().getItem(slot);
        return item == null ? null : ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    List<String> lore(int slot) {
        return screen().getItem(slot).getItemMeta().getLore().stream().map(ChatColor::stripColor).toList();
    }

    String homePath(String name) {
        return "players." + player.getUniqueId() + "." + name;
    }
}
