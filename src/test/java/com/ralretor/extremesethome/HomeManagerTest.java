/*
 * Tests HomeManager directly: ordering under each sort mode, keeping every Home field across a
 * restart, and how loading handles bad player ids and unknown worlds. In every mode shown, the
 * favourite comes first and the mode orders the rest, with names compared regardless of case.
 */
package com.ralretor.extremesethome;

import static com.ralretor.extremesethome.data.HomeManager.SortMode.NAME_AZ;
import static com.ralretor.extremesethome.data.HomeManager.SortMode.NAME_ZA;
import static com.ralretor.extremesethome.data.HomeManager.SortMode.RECENTLY_CREATED;
import static com.ralretor.extremesethome.data.HomeManager.SortMode.RECENTLY_USED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretor.extremesethome.data.HomeManager;
import com.ralretor.extremesethome.model.Home;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class HomeManagerTest extends PluginTestBase {

    @Test
    void sortModesOrderWithinFavoritesFirst() throws Exception {
        for (String name : List.of("Bravo", "delta", "alpha", "charlie")) {
            run("sethome " + name);
            // A 3 ms pause gives each home a distinct creation time, so RECENTLY_CREATED has a
            // strict order.
            Thread.sleep(3);
        }
        HomeManager manager = plugin.getHomeManager();
        manager.setFavorite(player, "charlie", true);
        // "bravo" finds Bravo, so getHome ignores case. Marking it used makes it the only home
        // with a last-used time.
        manager.markUsed(player, manager.getHome(player, "bravo"));
        // Case is ignored: plain string order would put Bravo before alpha, because 'B' sorts
        // before 'a'.
        assertEquals(List.of("charlie", "alpha", "Bravo", "delta"), names(manager.sorted(player, NAME_AZ)));
        assertEquals(List.of("charlie", "delta", "Bravo", "alpha"), names(manager.sorted(player, NAME_ZA)));
        // Creation order was Bravo, delta, alpha, charlie; after favourite charlie, newest first
        // gives alpha, delta, Bravo.
        assertEquals(List.of("charlie", "alpha", "delta", "Bravo"), names(manager.sorted(player, RECENTLY_CREATED)));
        // Bravo, the only used home, leads. The two unused homes follow in the order they were
        // created: delta, then alpha.
        assertEquals(List.of("charlie", "Bravo", "delta", "alpha"), names(manager.sorted(player, RECENTLY_USED)));
    }

    private static List<String> names(List<Home> homes) {
        return homes.stream().map(Home::getName).toList();
    }

    @Test
    void restartKeepsEveryFieldOfEachHome() throws Exception {
        // A nether world and fractional, negative coordinates check that world and exact position
        // survive.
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
        // Compared through toString because the loaded location is a different object.
        assertEquals(before.getLocation().toString(), after.getLocation().toString());
        assertEquals(List.of(Material.DIAMOND, 12, true, before.getCreatedAt(), before.getLastUsedAt()),
                List.of(after.getIcon(), after.getSlot(), after.isFavorite(), after.getCreatedAt(), after.getLastUsedAt()));
    }

    @Test
    void loadSkipsHomesInUnknownWorldsAndLogsBadPlayerIds() throws Exception {
        // Each entry gives only a location, leaving icon, slot, favourite and times to their
        // defaults.
        String home = "{location: {world: %s, x: 1, y: 2, z: 3}}";
        // The server is stopped first, so its save on stop does not overwrite the hand-written
        // file.
        server.stop();
        Files.writeString(data("homes.yml").toPath(), "players:\n  not-a-uuid:\n    lost: " + home.formatted("world")
                + "\n  " + player.getUniqueId() + ":\n    mars: " + home.formatted("mars") + "\n    base: " + home.formatted("world") + "\n");
        start();
        // The bad player key is logged and skipped, and the real player's homes still load.
        assertTrue(LOG.contains("Invalid player UUID in homes.yml: not-a-uuid"));
        // A home whose world the server lacks is not loaded.
        assertNull(plugin.getHomeManager().getHome(player, "mars"));
        Home base = plugin.getHomeManager().getHome(player, "base");
        // Defaults are a RED_BED icon, slot 0 and not favourite; y 2 stays block 2.
        assertEquals(List.of(1, 2, 3, Material.RED_BED, 0, false),
                List.of(base.getLocation().getBlockX(), base.getLocation().getBlockY(), base.getLocation().getBlockZ(), base.getIcon(), base.getSlot(), base.isFavorite()));
        // Saving after load still writes mars with its world name, so a home in a missing world
        // stays in the file.
        run("sethome next");
        assertEquals("mars", homesFile().getString(homePath("mars") + ".location.world"));
    }
}
