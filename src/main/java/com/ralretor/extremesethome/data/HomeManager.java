/*
 * Keeps each player's homes in memory, keyed by UUID and then by lowercased name, and stores them
 * in homes.yml. load() fills the store from the file, and every method that changes a home calls
 * save() at once, which rewrites the whole players section. Name lookups ignore case, but each
 * Home keeps the name as typed, and save() uses that name as its YAML key. Slots stay within 0 to
 * 53: load clamps stored values, and setSlot refuses values outside that range.
 */
package com.ralretor.extremesethome.data;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;
import com.ralretor.extremesethome.model.Home;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class HomeManager {
    private final ExtremeSetHomePlugin plugin;
    /**
     * The inner LinkedHashMap keeps homes in insertion order, and that is the order getHomes
     * returns.
     */
    private final Map<UUID, LinkedHashMap<String, Home>> homes = new HashMap<>();
    /** Homes skipped by load(), under "uuid.name", kept so save() writes them back unchanged. */
    private final Map<String, ConfigurationSection> unloaded = new LinkedHashMap<>();
    /**
     * Set by load().
     */
    private File file;
    /**
     * Set by load(). save() creates an empty one if load() never ran.
     */
    private YamlConfiguration config;

    public enum SortMode { NAME_AZ, NAME_ZA, RECENTLY_CREATED, RECENTLY_USED }

    public HomeManager(ExtremeSetHomePlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Copies the bundled homes.yml into the data folder on first run, then reads every player
     * section.
     */
    public void load() {
        file = new File(plugin.getDataFolder(), "homes.yml");
        if (!file.exists()) {
            plugin.getDataFolder().mkdirs();
            plugin.saveResource("homes.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection players = config.getConfigurationSection("players");
        // A file with no players section leaves the store empty.
        if (players == null) return;
        for (String uuidString : players.getKeys(false)) {
            try {
                // An unparseable UUID throws IllegalArgumentException here, which skips that
                // player's whole entry and logs a warning.
                UUID uuid = UUID.fromString(uuidString);
                ConfigurationSection section = players.getConfigurationSection(uuidString);
                if (section == null) continue;
                LinkedHashMap<String, Home> map = new LinkedHashMap<>();
                for (String rawName : section.getKeys(false)) {
                    ConfigurationSection h = section.getConfigurationSection(rawName);
                    if (h == null) continue;
                    Location loc = h.getLocation("location");
                    // Homes whose location or world can't be read are skipped but kept for save().
                    if (loc == null || loc.getWorld() == null) { unloaded.put(uuidString + "." + rawName, h); continue; }
                    // An unknown or missing icon name falls back to RED_BED.
                    Material icon = Material.matchMaterial(h.getString("icon", "RED_BED"));
                    if (icon == null) icon = Material.RED_BED;
                    // A missing slot takes the lowest slot still free among this player's homes
                    // loaded so far. Any value is then clamped to the range, so 60 becomes 53 and
                    // -2 becomes 0.
                    int slot = Math.max(0, Math.min(53, h.getInt("slot", nextFreeSlot(map))));
                    // A missing created-at defaults to the load time, and a missing last-used-at
                    // is 0, which RECENTLY_USED sorts last.
                    map.put(rawName.toLowerCase(Locale.ROOT), new Home(rawName, loc, icon, slot, h.getBoolean("favorite", false),
                        h.getLong("created-at", System.currentTimeMillis()), h.getLong("last-used-at", 0L)));
                }
                // A player whose every home was skipped still gets an empty map.
                homes.put(uuid, map);
            } catch (IllegalArgumentException ignored) {
                plugin.getLogger().warning("Invalid player UUID in homes.yml: " + uuidString);
            }
        }
    }

    public void save() {
        if (config == null) config = new YamlConfiguration();
        // Clearing the section first means deleted and renamed homes disappear instead of
        // lingering under their old keys.
        config.set("players", null);
        for (var entry : homes.entrySet()) {
            String base = "players." + entry.getKey();
            for (Home home : entry.getValue().values()) {
                String path = base + "." + home.getName();
                config.set(path + ".location", home.getLocation());
                config.set(path + ".icon", home.getIcon().name());
                config.set(path + ".slot", home.getSlot());
                config.set(path + ".favorite", home.isFavorite());
                config.set(path + ".created-at", home.getCreatedAt());
                config.set(path + ".last-used-at", home.getLastUsedAt());
            }
        }
        // A skipped home goes back under its own name unless a loaded home now holds that name.
        unloaded.forEach((path, section) -> { if (config.get("players." + path) == null) config.set("players." + path, section); });
        try {
            // A failed write is only logged, so the in-memory homes stay as they are.
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save homes.yml: " + e.getMessage());
        }
    }

    public Collection<Home> getHomes(Player player) {
        // The view reads the live map. An unknown player gets an empty view, and nothing is stored
        // for them.
        return Collections.unmodifiableCollection(homes.getOrDefault(player.getUniqueId(), new LinkedHashMap<>()).values());
    }

    public Home getHome(Player player, String name) {
        return homes.getOrDefault(player.getUniqueId(), new LinkedHashMap<>()).get(name.toLowerCase(Locale.ROOT));
    }

    public boolean createHome(Player player, String name, Location location) {
        var map = homes.computeIfAbsent(player.getUniqueId(), k -> new LinkedHashMap<>());
        String key = name.toLowerCase(Locale.ROOT);
        // "Base" and "base" count as the same name.
        if (map.containsKey(key)) return false;
        int slot = nextFreeSlot(map);
        // A new home gets RED_BED, the lowest free slot, no favorite flag, the current time as
        // created-at and 0 as last-used-at.
        map.put(key, new Home(name, location, Material.RED_BED, slot, false, System.currentTimeMillis(), 0L));
        save();
        return true;
    }

    public boolean deleteHome(Player player, String name) {
        var map = homes.get(player.getUniqueId());
        if (map == null) return false;
        boolean removed = map.remove(name.toLowerCase(Locale.ROOT)) != null;
        if (removed) save();
        return removed;
    }

    public boolean renameHome(Player player, String oldName, String newName) {
        var map = homes.get(player.getUniqueId());
        if (map == null) return false;
        String oldKey = oldName.toLowerCase(Locale.ROOT);
        String newKey = newName.toLowerCase(Locale.ROOT);
        Home old = map.get(oldKey);
        // Changing only the case is refused too. "Base" to "base" gives the same key, which is
        // already present.
        if (old == null || map.containsKey(newKey)) return false;
        Home replacement = new Home(newName, old.getLocation(), old.getIcon(), old.getSlot(), old.isFavorite(), old.getCreatedAt(), old.getLastUsedAt());
        // The map is rebuilt so the renamed home keeps its place in insertion order under the new
        // key.
        LinkedHashMap<String, Home> rebuilt = new LinkedHashMap<>();
        for (var entry : map.entrySet()) {
            if (entry.getKey().equals(oldKey)) rebuilt.put(newKey, replacement);
            else rebuilt.put(entry.getKey(), entry.getValue());
        }
        // This replaces the player's map, so a collection obtained earlier from getHomes no longer
        // reflects later changes.
        homes.put(player.getUniqueId(), rebuilt);
        save();
        return true;
    }

    public boolean setIcon(Player player, String name, Material icon) {
        Home home = getHome(player, name);
        if (home == null) return false;
        home.setIcon(icon);
        save();
        return true;
    }

    /**
     * A valid move swaps slots with any home already there. With A at 2 and B at 5, moving A to 5
     * puts B at 2.
     */
    public boolean setSlot(Player player, String name, int slot) {
        Home home = getHome(player, name);
        if (home == null || slot < 0 || slot > 53) return false;
        // The moved home itself is excluded, so moving a home to its own slot changes nothing
        // except that the file is saved.
        Home occupant = getHomes(player).stream().filter(h -> h.getSlot() == slot && !h.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
        if (occupant != null) occupant.setSlot(home.getSlot());
        home.setSlot(slot);
        save();
        return true;
    }

    public void setFavorite(Player player, String name, boolean favorite) {
        Home home = getHome(player, name);
        // An unknown name is ignored without any report.
        if (home != null) { home.setFavorite(favorite); save(); }
    }

    /**
     * The Home passed in is changed directly, so it must be one held by this store for save() to
     * write the change.
     */
    public void markUsed(Player player, Home home) {
        home.setLastUsedAt(System.currentTimeMillis());
        save();
    }

    public int count(Player player) {
        return homes.getOrDefault(player.getUniqueId(), new LinkedHashMap<>()).size();
    }

    public List<Home> sorted(Player player, SortMode mode) {
        // Names compare without case. RECENTLY_USED puts never-used homes, whose time is 0, last.
        // NAME_AZ falls to the default branch.
        Comparator<Home> comparator = switch (mode) {
            case NAME_ZA -> Comparator.comparing(Home::getName, String.CASE_INSENSITIVE_ORDER).reversed();
            case RECENTLY_CREATED -> Comparator.comparingLong(Home::getCreatedAt).reversed();
            case RECENTLY_USED -> Comparator.comparingLong(Home::getLastUsedAt).reversed();
            default -> Comparator.comparing(Home::getName, String.CASE_INSENSITIVE_ORDER);
        };
        return getHomes(player).stream()
                .sorted(Comparator.comparing(Home::isFavorite).reversed().thenComparing(comparator))
                .collect(Collectors.toList());
    }

    private int nextFreeSlot(Map<String, Home> map) {
        // Returns the lowest slot from 0 to 53 that no home in the map uses. If all of them are
        // taken, it returns 53.
        for (int i = 0; i < 54; i++) {
            int slot = i;
            if (map.values().stream().noneMatch(h -> h.getSlot() == slot)) return slot;
        }
        return 53;
    }
}
