/*
 * Sets up the plugin. On enable it writes the default config if absent, loads saved homes and
 * builds one TeleportService over that same HomeManager. It then binds four commands and registers
 * two event listeners, all sharing those two objects. On disable it writes the homes back to disk.
 */
package com.ralretor.extremesethome;

import com.ralretor.extremesethome.command.DelHomeCommand;
import com.ralretor.extremesethome.command.HomeCommand;
import com.ralretor.extremesethome.command.HomesCommand;
import com.ralretor.extremesethome.command.SetHomeCommand;
import com.ralretor.extremesethome.data.HomeManager;
import com.ralretor.extremesethome.gui.HomeGuiListener;
import com.ralretor.extremesethome.listener.TeleportListener;
import com.ralretor.extremesethome.service.TeleportService;

import org.bukkit.plugin.java.JavaPlugin;

public final class ExtremeSetHomePlugin extends JavaPlugin {

    private HomeManager homeManager;
    private TeleportService teleportService;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        this.homeManager = new HomeManager(this);
        // Homes must be loaded before any command or listener is bound, so that the first command
        // already sees the stored homes.
        this.homeManager.load();
        this.teleportService = new TeleportService(this, homeManager);

        // getCommand returns null for a command not declared in plugin.yml, so all four names must
        // be declared there.
        getCommand("sethome").setExecutor(new SetHomeCommand(this, homeManager));
        getCommand("home").setExecutor(new HomeCommand(this, homeManager, teleportService));
        getCommand("delhome").setExecutor(new DelHomeCommand(this, homeManager));
        getCommand("homes").setExecutor(new HomesCommand(this, homeManager, teleportService));

        getServer().getPluginManager().registerEvents(new HomeGuiListener(this, homeManager, teleportService), this);
        getServer().getPluginManager().registerEvents(new TeleportListener(teleportService), this);

        getLogger().info("Extreme SetHome enabled. Created and owned by SampleDev.");
    }

    @Override
    public void onDisable() {
        // The check covers a disable that follows an enable which failed before the manager was
        // created.
        if (homeManager != null) homeManager.save();
    }

    public HomeManager getHomeManager() {
        return homeManager;
    }

    public TeleportService getTeleportService() {
        return teleportService;
    }
}
