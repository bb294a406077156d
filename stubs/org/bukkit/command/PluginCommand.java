// Stand-in for the Paper server API, written so the plug-in can run without a server.
package org.bukkit.command;

/** A command that a plug-in declares in plugin.yml. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) { super(name); }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public CommandExecutor getExecutor() { return executor; }
}
