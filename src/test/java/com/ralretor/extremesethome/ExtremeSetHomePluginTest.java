package com.ralretor.extremesethome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretor.extremesethome.model.Home;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class ExtremeSetHomePluginTest extends PluginTestBase {

    @Test
    void enableWritesDefaultsAndWiresCommandsAndDisableSavesHomes() throws Exception {
        assertTrue(data("config.yml").isFile());
        assertTrue(homesFile().getConfigurationSection("players").getKeys(false).isEmpty());
        for (String name : List.of("sethome", "home", "delhome", "homes")) assertNotNull(plugin.getCommand(name).getExecutor());
        assertTrue(LOG.contains("Extreme SetHome enabled. Created and owned by SampleDev."));

        Files.writeString(data("config.yml").toPath(), "settings:\n  homes:\n    default-limit: 1\n");
        run("sethome base");
        assertTrue(data("homes.yml").delete());
        server.stop();
        assertEquals("RED_BED", homesFile().getString(homePath("base") + ".icon"));

        start();
        assertEquals("settings:\n  homes:\n    default-limit: 1\n", Files.readString(data("config.yml").toPath()));
        assertEquals(List.of("You reached your home limit: 1"), run("sethome other"));
    }

    @Test
    void restartKeepsEveryFieldOfEachHome() throws Exception {
        moveTo("world_nether", 10.5, 70, -3.25);
        run("sethome base");
        var manager = plugin.getHomeManager();
        manager.setIcon(player, "base", Material.DIAMOND);
        manager.setSlot(player, "base", 12);
        manager.setFavorite(player, "base", true);
        manager.markUsed(player, manager.getHome(player, "base"));
        Home before = manager.getHome(player, "base");

        restart();
        Home after = plugin.getHomeManager().getHome(player, "base");
        assertEquals("world_nether", after.getLocation().getWorld().getName());
        assertEquals(before.getLocation().toString(), after.getLocation().toString());
        assertEquals(List.of(Material.DIAMOND, 12, true, before.getCreatedAt(), before.getLastUsedAt()),
                List.of(after.getIcon(), after.getSlot(), after.isFavorite(), after.getCreatedAt(), after.getLastUsedAt()));
    }

    @Test
    void loadSkipsHomesInUnknownWorldsAndLogsBadPlayerIds() throws Exception {
        String home = "{location: {world: %s, x: 1, y: 2, z: 3}}";
        server.stop();
        Files.writeString(data("homes.yml").toPath(), "players:\n  not-a-uuid:\n    lost: " + home.formatted("world")
                + "\n  " + player.getUniqueId() + ":\n    mars: " + home.formatted("mars") + "\n    base: " + home.formatted("world") + "\n");
        start();
        assertTrue(LOG.contains("Invalid player UUID in homes.yml: not-a-uuid"));
        assertNull(plugin.getHomeManager().getHome(player, "mars"));
        Home base = plugin.getHomeManager().getHome(player, "base");
        assertEquals(List.of(1, 2, 3, Material.RED_BED, 0, false),
                List.of(base.getLocation().getBlockX(), base.getLocation().getBlockY(), base.getLocation().getBlockZ(), base.getIcon(), base.getSlot(), base.isFavorite()));
        run("sethome next");
        assertNull(homesFile().get(homePath("mars")));
    }
}
