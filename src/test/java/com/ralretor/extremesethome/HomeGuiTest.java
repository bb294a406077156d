/*
 * Clicks through the manage screen and its sub-screens as the player, checking titles, item names,
 * lore, chat and the file. Homes fill slots from 0, and bottom-row slots 45 to 51 act as rename,
 * icon, slot, delete, add, settings and sort. Rename, icon, slot and add close the screen and wait
 * for a chat reply. The answer helper therefore reopens the screen before each button press.
 */
package com.ralretor.extremesethome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretor.extremesethome.model.Home;

import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The manage screen and its prompts; Steve has one home, base, in slot 0, and the screen open. */
class HomeGuiTest extends PluginTestBase {

    @BeforeEach
    void openManageScreen() {
        run("sethome base");
        run("homes manage");
    }

    @Test
    void rightClickTogglesFavoriteShowsPreviewAndReopens() {
        // A right click both flips the favourite flag and prints the preview, which shows "Last
        // Used: Never" because base has not been visited.
        List<String> first = click(0, true);
        assertTrue(first.contains("Added favorite: base"));
        assertTrue(first.containsAll(List.of("Home Preview", "Name: base", "World: world", "Location: 0, 64, 0", "Icon: RED_BED", "Favorite: Yes", "Last Used: Never")));
        // A favourite's item name gets a star suffix, and the second right click removes it again.
        assertEquals("base ★", item(0));
        assertTrue(homesFile().getBoolean(homePath("base") + ".favorite", false));

        assertTrue(click(0, true).contains("Removed favorite: base"));
        assertEquals("base", item(0));
    }

    @Test
    void manageScreenShowsHomesAndButtons() {
        // 54 slots make six rows of nine, with the last row holding buttons.
        assertEquals("Extreme SetHome • Manage", title());
        assertEquals(54, screen().getSize());
        assertEquals("base", item(0));
        assertEquals(List.of("World: world", "Location: 0, 64, 0", "Left Click: Teleport", "Right Click: Preview / Favorite"), lore(0));
        assertEquals(List.of("Rename Home", "Change Home Icon", "Change Home Slot", "Delete Home", "Add Home", "Settings", "Sort Homes", "Favorite", "Home Preview"),
                IntStream.range(45, 54).mapToObj(this::item).toList());
        // Only the manage subcommand is accepted.
        assertEquals(List.of("Usage: /homes manage"), run("homes list"));
    }

    @Test
    void leftClickClosesScreenAndStartsCountdown() {
        moveTo("world", 9, 64, 9);
        run("homes manage");
        // A left click closes the screen and starts the same countdown as /home.
        assertEquals(List.of("Teleporting to base in 3s...", "[closed]"), click(0, false));
        server.tick(60);
        assertTrue(said().contains("Teleported to base."));
        // The player lands at block x 0, where base was saved.
        assertEquals(0, player.getLocation().getBlockX());
    }

    /** Clicks a button of a freshly opened manage screen and answers its chat prompt. */
    private List<String> answer(int button, String reply) {
        run("homes manage");
        click(button, false);
        return chat(reply);
    }

    @Test
    void renameKeepsPlaceSlotAndFlags() {
        run("sethome attic");
        plugin.getHomeManager().setFavorite(player, "base", true);
        run("homes manage");
        // The rename prompt wants both names in one reply.
        assertTrue(click(45, false).contains("Enter the current home name first, then the new name: <old> <new>"));
        assertEquals("Home renamed to cellar", chat("base cellar").get(0));
        // The renamed home keeps slot 0 and its star, and list order still puts it before attic.
        assertEquals("cellar ★", item(0));
        assertEquals(List.of("cellar", "attic"), plugin.getHomeManager().getHomes(player).stream().map(Home::getName).toList());
        // The old key is removed from the file, not kept next to the new one.
        assertNull(homesFile().get(homePath("base")));
        assertEquals(0, homesFile().getInt(homePath("cellar") + ".slot", -1));
        // A single word and a bad new name both get the format hint.
        assertEquals(List.of("Use: <old-name> <new-name>"), answer(45, "cellar"));
        assertEquals(List.of("Use: <old-name> <new-name>"), answer(45, "cellar bad!"));
        String failed = "Rename failed. Check the old name and make sure the new name is unused.";
        assertEquals(List.of(failed), answer(45, "nope other"));
        // Renaming onto an existing name fails even when only the case differs.
        assertEquals(List.of(failed), answer(45, "cellar ATTIC"));
    }

    @Test
    void changeIconUsesTheHeldItem() {
        player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND));
        // The home name in the reply ignores case, and the icon becomes the type of the held item.
        assertEquals("Icon updated.", answer(46, "BASE").get(0));
        assertEquals(Material.DIAMOND, screen().getItem(0).getType());
        assertEquals("DIAMOND", homesFile().getString(homePath("base") + ".icon"));
        assertEquals(List.of("Home not found or your hand is empty."), answer(46, "nope"));
        player.getInventory().setItemInMainHand(null);
        // An empty hand gets the same refusal as an unknown home.
        assertEquals(List.of("Home not found or your hand is empty."), answer(46, "base"));
    }

    @Test
    void changeSlotMovesAndSwaps() {
        run("sethome attic");
        // Moving attic to base's slot 0 swaps them, so base goes to attic's old slot 1.
        assertEquals("Home slot updated.", answer(47, "attic 0").get(0));
        assertEquals(List.of("attic", "base"), List.of(item(0), item(1)));
        assertEquals(1, homesFile().getInt(homePath("base") + ".slot", -1));
        // A non-number has its own message. Out-of-range 54 and -1 and an unknown home share the
        // generic one.
        assertEquals(List.of("Slot must be a number from 0 to 53."), answer(47, "base x"));
        for (String reply : List.of("base 54", "base -1", "nope 3")) assertEquals(List.of("Could not change the slot."), answer(47, reply));
        assertEquals(List.of("Use: <name> <0-53>"), answer(47, "base 1 2"));
        // With base at 45, clicking 45 on the delete screen still acts as Back, and on the manage
        // screen it still opens rename. The button wins over a home in that slot.
        answer(47, "base 45");
        click(48, false);
        click(45, false);
        assertEquals("Extreme SetHome • Manage", title());
        assertEquals(List.of("[closed]", "Enter the current home name first, then the new name: <old> <new>"), click(45, false).subList(0, 2));
    }

    @Test
    void addHomeSavesAtThePlayerWithTheSameChecks() {
        moveTo("world", 7, 65, 7);
        // Add Home saves at the player's position with the same sound and reply as /sethome, and
        // cabin takes the next free slot, 1.
        assertEquals(List.of("[sound] BLOCK_NOTE_BLOCK_PLING", "Home cabin created."), answer(49, "cabin").subList(0, 2));
        assertEquals("cabin", item(1));
        assertEquals(7, homesFile().getInt(homePath("cabin") + ".location.x", 0));
        // The prompt has its own failure messages, unlike the /sethome usage line.
        assertEquals(List.of("Invalid home name."), answer(49, "bad name"));
        assertEquals(List.of("That home already exists."), answer(49, "CABIN"));
        // The limit is read live; with base and cabin saved, a limit of 2 is already reached.
        plugin.getConfig().set("settings.homes.default-limit", 2);
        assertEquals(List.of("You reached your home limit: 2"), answer(49, "more"));
    }

    @Test
    void deleteScreenConfirmsBeforeDeleting() {
        // The delete screen lists homes by slot, with Back at 45.
        click(48, false);
        assertEquals(List.of("Delete Home", "base", "Back"), List.of(title(), item(0), item(45)));
        click(45, false);
        assertEquals("Extreme SetHome • Manage", title());
        click(48, false);
        click(0, false);
        // The confirm screen has 27 slots (three rows), with confirm at 11 and cancel at 15.
        assertEquals(List.of("Confirm Home Deletion", "Confirm Delete", "Cancel"), List.of(title(), item(11), item(15)));
        assertEquals(27, screen().getSize());
        // Cancel returns to the manage screen with nothing deleted.
        click(15, false);
        assertEquals("Extreme SetHome • Manage", title());
        assertEquals("base", item(0));
        click(48, false);
        click(0, false);
        assertEquals(List.of("[sound] ENTITY_ITEM_BREAK", "Home base has been deleted."), click(11, false).subList(0, 2));
        assertEquals("Extreme SetHome • Manage", title());
        assertNull(homesFile().get(homePath("base")));
    }

    @Test
    void settingsShowRankAndSoundNotice() {
        click(50, false);
        // The rank item sits at slot 40. Max Homes 10 and a 3s cooldown are what a player without
        // rank permissions gets.
        assertEquals(List.of("Extreme SetHome • Settings", "Your Rank: Player"), List.of(title(), item(40)));
        assertEquals(List.of("Max Homes: 10", "Teleport Cooldown: 3s"), lore(40));
        // Slots 20, 22 and 24 only report how many sounds are configured; nothing is chosen.
        for (int slot : new int[] {20, 22, 24}) assertTrue(click(slot, false).get(0).startsWith("Sound selector: 5 sounds are configured."));
        // On the settings screen, Back is at 49.
        click(49, false);
        assertEquals("Extreme SetHome • Manage", title());
    }

    @Test
    void sortListsTheModes() {
        // Sort only lists the modes in chat and changes nothing.
        assertEquals(List.of("Sort options: NAME_AZ, NAME_ZA, RECENTLY_CREATED, RECENTLY_USED"), click(51, false));
    }

    @Test
    void cancelledPromptReopensAndLaterChatIsBroadcast() {
        click(45, false);
        // CANCEL ends the prompt and reopens manage. Chat after that is no longer taken by the
        // prompt and is broadcast as normal.
        assertEquals(List.of("Cancelled.", "[screen] Extreme SetHome • Manage"), chat("CANCEL"));
        assertEquals(List.of("<Steve> hello"), chat("hello"));
    }
}
