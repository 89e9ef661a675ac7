// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.plugin.java;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
    public void onEnable() {}

    public void onDisable() {}

    public PluginCommand getCommand(String name) { return StandInServer.current.getCommand(name); }
}
