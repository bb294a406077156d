/*
 * Holds one ItemStack and the ItemMeta taken from it, and returns itself from each setter so calls
 * can be chained. name and lore only change that meta; build attaches it to the stack, so edits
 * made without a final build never reach the item.
 */
package com.ralretor.extremesethome.util;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds a screen item; the display name and lore lines are coloured with Text.c.
 */
public final class ItemBuilder {
    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
        this.meta = item.getItemMeta();
    }

    public ItemBuilder name(String name) {
        meta.setDisplayName(Text.c(name));
        return this;
    }

    public ItemBuilder lore(String... lines) {
        // Each call replaces the whole lore rather than adding lines to it.
        meta.setLore(Arrays.stream(lines).map(Text::c).toList());
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
