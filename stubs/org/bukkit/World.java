// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit;

public final class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
}
