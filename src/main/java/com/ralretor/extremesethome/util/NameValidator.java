/*
 * Accepts a home name only if it is non-null, not blank, within the configured maximum length and
 * fully matched by the configured regex.
 */
package com.ralretor.extremesethome.util;

import com.ralretor.extremesethome.ExtremeSetHomePlugin;

import java.util.regex.Pattern;

public final class NameValidator {
    private NameValidator() {}

    public static boolean valid(ExtremeSetHomePlugin plugin, String name) {
        if (name == null || name.isBlank()) return false;
        int max = plugin.getConfig().getInt("settings.homes.max-name-length", 24);
        String regex = plugin.getConfig().getString("settings.homes.allowed-name-regex", "^[A-Za-z0-9_-]+$");
        // Pattern.matches must match the whole name, so "my home" fails the default pattern
        // because of the space.
        return name.length() <= max && Pattern.matches(regex, name);
    }
}
