// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
