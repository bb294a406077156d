package com.ralretor.extremesethome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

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
        List<String> first = click(0, true);
        assertTrue(first.contains("Added favorite: base"));
        assertTrue(first.containsAll(List.of("Home Preview", "Name: base", "World: world", "Location: 0, 64, 0", "Icon: RED_BED", "Favorite: Yes", "Last Used: Never")));
        assertEquals("base ★", item(0));
        assertTrue(homesFile().getBoolean(homePath("base") + ".favorite", false));

        assertTrue(click(0, true).contains("Removed favorite: base"));
        assertEquals("base", item(0));
    }
}
