/*
 * Drives the four commands as the player on the test server and checks chat replies, the saved
 * homes.yml and teleport timing. Replies come back with colours stripped, and sounds, action bars
 * and teleports appear as bracketed lines. Countdown checks use the server's tick clock: with the
 * default 3-second cooldown the teleport lands on tick 60.
 */
package com.ralretor.extremesethome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretor.extremesethome.util.RankUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTestBase {

    @Test
    void setHomeSavesTheHomeAtThePlayer() {
        // Fractional coordinates show that the exact position is stored, not the block position.
        moveTo("world", 3.7, 70, -2.2);
        assertEquals(List.of("[sound] BLOCK_NOTE_BLOCK_PLING", "Home base created."), run("sethome base"));
        assertEquals(3.7, homesFile().getDouble(homePath("base") + ".location.x", 0));
        assertEquals(-2.2, homesFile().getDouble(homePath("base") + ".location.z", 0));
    }

    @Test
    void homeCountsDownThenTeleports() {
        // Saved at the player's starting spot, which the teleport line later shows as 0.5 64.0
        // 0.5.
        run("sethome base");
        moveTo("world", 40, 64, 40);
        // BASE finds base, so the lookup ignores case.
        assertEquals(List.of("Teleporting to base in 3s..."), run("home BASE"));
        // 3s is 60 ticks, so after 59 the teleport must still be pending.
        server.tick(59);
        assertFalse(said().contains("Teleported to base."));
        server.tick(1);
        assertEquals(List.of("Teleporting to base in 3s...", "[action bar] Teleporting... 2s", "[action bar] Teleporting... 1s",
                "[teleport] world 0.5 64.0 0.5", "[sound] ENTITY_ENDERMAN_TELEPORT", "Teleported to base."), said());
        // Using a home stamps its last-used time in the file.
        assertTrue(homesFile().getLong(homePath("base") + ".last-used-at", 0) > 0);
    }

    @Test
    void delHomeDeletesTheHome() {
        run("sethome base");
        assertEquals(List.of("[sound] ENTITY_ITEM_BREAK", "Home BASE deleted."), run("delhome BASE"));
        assertNull(homesFile().get(homePath("base")));
    }

    @Test
    void commandsAnswerErrors() {
        // A sender that is not a player is refused before any argument is checked, and this
        // includes homes manage.
        for (String command : List.of("sethome a", "home a", "delhome a", "homes manage")) {
            List<String> got = new ArrayList<>();
            server.dispatchCommand(line -> got.add(ChatColor.stripColor(line)), command);
            assertEquals(List.of("Players only."), got);
        }
        // Missing name, two words, a disallowed character and 25 characters are all rejected.
        // Since 24 characters pass on the next line, the length limit is 24.
        for (String command : List.of("sethome", "sethome a b", "sethome bad!", "sethome " + "x".repeat(25)))
            assertEquals(List.of("Usage: /sethome <name>"), run(command));
        // get(1) skips the sound line that comes first in a successful reply.
        assertEquals("Home " + "x".repeat(24) + " created.", run("sethome " + "x".repeat(24)).get(1));
        run("sethome base");
        // The duplicate check ignores case, so BASE clashes with base.
        assertEquals(List.of("A home with that name already exists."), run("sethome BASE"));
        // The name pattern is read from the live config, so the stricter regex applies without a
        // reload.
        plugin.getConfig().set("settings.homes.allowed-name-regex", "^[a-z]+$");
        assertEquals(List.of("Usage: /sethome <name>"), run("sethome Caps"));
        assertEquals(List.of("Usage: /home <name>"), run("home"));
        // /home names the missing home in its reply, while /delhome does not.
        assertEquals(List.of("Home not found: nope"), run("home nope"));
        assertEquals(List.of("Usage: /delhome <name>"), run("delhome"));
        assertEquals(List.of("Home not found."), run("delhome nope"));
    }

    @Test
    void countdownCancelsOnMoveOrWorldChangeAndIsReplacedByANewOne() {
        run("sethome base");
        moveTo("world", 20, 64, 20);
        run("sethome far");
        run("home base");
        // A 0.04-block shift does not cancel (the 2s action bar still shows), but 0.1 does, so the
        // movement threshold lies between them.
        moveTo("world", 20.04, 64, 20);
        server.tick(20);
        moveTo("world", 20.1, 64, 20);
        server.tick(60);
        assertEquals(List.of("Teleporting to base in 3s...", "[action bar] Teleporting... 2s", "Teleport cancelled."), said());

        run("home base");
        // A world change cancels before the first tick, so no action bar is shown.
        moveTo("world_nether", 20.1, 64, 20);
        server.tick(60);
        assertEquals(List.of("Teleporting to base in 3s...", "Teleport cancelled."), said());
        // The next move keeps x, y and z and changes only the world, so with this option off the
        // countdown survives.
        plugin.getConfig().set("settings.teleport.cancel-on-world-change", false);
        run("home base");
        moveTo("world", 20.1, 64, 20);
        server.tick(60);
        assertTrue(said().contains("Teleported to base."));

        moveTo("world", 30, 64, 30);
        run("home base");
        server.tick(20);
        // A second /home replaces the running countdown: only far arrives, never base.
        run("home far");
        server.tick(60);
        assertTrue(said().contains("Teleported to far."));
        assertFalse(said().contains("Teleported to base."));

        // With a zero cooldown the teleport happens within the command itself, with no tick.
        plugin.getConfig().set("settings.teleport.cooldown-seconds", 0);
        assertTrue(run("home base").contains("Teleported to base."));
    }

    @Test
    void quittingCancelsThePendingCountdown() {
        run("sethome base");
        moveTo("world", 9, 64, 9);
        run("home base");
        player.quit();
        assertFalse(plugin.getTeleportService().isPending(player));
        server.tick(60);
        // After quitting and 60 more ticks the player is still at block x 9.
        assertEquals(9, player.getLocation().getBlockX());
    }

    @Test
    void ranksComeFromPermissionsHighestFirst() {
        // Ten homes fill the default limit of 10 for a player without any rank permission.
        for (int i = 0; i < 10; i++) run("sethome h" + i);
        assertEquals(List.of("You reached your home limit: 10"), run("sethome more"));
        List<String> ranks = new ArrayList<>(List.of(rank()));
        // Ranks are granted from lowest to highest and each new one takes over, so the highest
        // rank held decides the limit.
        for (String permission : List.of("playerplus", "special", "vip", "elite")) {
            player.grant("extremesethome.rank." + permission);
            ranks.add(rank());
        }
        assertEquals(List.of("Player 10", "Player Plus 15", "Special 25", "VIP 30", "Elite 45"), ranks);
        // Elite's limit of 45 lets the eleventh home through.
        assertEquals("Home more created.", run("sethome more").get(1));
        run("home more");
        // The raw line, before colours are stripped, starts with the section sign and 6, which
        // shows the countdown message is sent coloured.
        assertTrue(player.received.get(0).startsWith("\u00a76Teleporting to"));
    }

    private String rank() {
        RankUtil.Rank rank = RankUtil.getRank(plugin, player);
        return rank.name() + " " + rank.maxHomes();
    }

    @Test
    void unknownSoundIsLoggedNotThrown() {
        // An unknown sound name only drops the sound line; the home is still created and a warning
        // is logged.
        plugin.getConfig().set("sounds.create.1", "NOT_A_SOUND");
        assertEquals(List.of("Home base created."), run("sethome base"));
        assertTrue(LOG.contains("Invalid sound in config: NOT_A_SOUND"));
    }
}
