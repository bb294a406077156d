/*
 * Checks the plug-in's life cycle. Enabling writes config.yml, creates an empty players section
 * and binds an executor to each command. Stopping writes homes back to disk, and a restart keeps a
 * hand-edited config and obeys it.
 */
package com.ralretor.extremesethome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExtremeSetHomePluginTest extends PluginTestBase {

    @Test
    void enableWritesDefaultsAndWiresCommandsAndDisableSavesHomes() throws Exception {
        assertTrue(data("config.yml").isFile());
        assertTrue(homesFile().getConfigurationSection("players").getKeys(false).isEmpty());
        for (String name : List.of("sethome", "home", "delhome", "homes")) assertNotNull(plugin.getCommand(name).getExecutor());
        assertTrue(LOG.contains("Extreme SetHome enabled. Created and owned by SampleDev."));

        // This partial config lacks every other key. After the restart it is left as written, and
        // its limit of 1 is used.
        Files.writeString(data("config.yml").toPath(), "settings:\n  homes:\n    default-limit: 1\n");
        run("sethome base");
        // homes.yml is deleted first, so finding it again proves that stopping rewrites it from
        // memory. RED_BED is the default icon.
        assertTrue(data("homes.yml").delete());
        server.stop();
        assertEquals("RED_BED", homesFile().getString(homePath("base") + ".icon"));

        start();
        assertEquals("settings:\n  homes:\n    default-limit: 1\n", Files.readString(data("config.yml").toPath()));
        assertEquals(List.of("You reached your home limit: 1"), run("sethome other"));
    }
}
