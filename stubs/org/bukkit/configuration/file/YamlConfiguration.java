// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Reads and writes sections through SnakeYAML; keys are read as strings, so "1:" is found at "x.1". */
public class YamlConfiguration extends FileConfiguration {

    /** An absent or unreadable file gives an empty configuration; the error is logged. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) config.loadFromString(Files.readString(file.toPath()));
        } catch (IOException | RuntimeException e) {
            Logger.getLogger("Server").severe("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    public void loadFromString(String contents) {
        for (String key : getKeys(false)) set(key, null);
        if (new Yaml().load(contents) instanceof Map<?, ?> map) read(this, map);
    }

    private static void read(ConfigurationSection section, Map<?, ?> map) {
        for (var entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map<?, ?> nested) {
                ConfigurationSection child = new ConfigurationSection();
                read(child, nested);
                value = child;
            }
            section.set(String.valueOf(entry.getKey()), value);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(write(this)));
    }

    /** A Location is written as its world name and coordinates. */
    private static Map<String, Object> write(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            if (value instanceof ConfigurationSection child) value = write(child);
            if (value instanceof Location location) {
                Map<String, Object> fields = new LinkedHashMap<>();
                fields.put("world", location.getWorld().getName());
                fields.put("x", location.getX());
                fields.put("y", location.getY());
                fields.put("z", location.getZ());
                value = fields;
            }
            out.put(key, value);
        }
        return out;
    }
}
