package com.example.fightbot;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in class that the server loads: one FightBotManager behind /fightbot, its tab
 * completion and the bots' server events. Every bot is removed when the plug-in is disabled.
 */
public class FightBotPlugin extends JavaPlugin {
    private FightBotManager manager;

    @Override
    public void onEnable() {
        manager = new FightBotManager(this);
        FightBotCommand command = new FightBotCommand(manager);
        PluginCommand fightbot = getCommand("fightbot");
        fightbot.setExecutor(command);
        fightbot.setTabCompleter(command);
        Bukkit.getPluginManager().registerEvents(new FightBotListener(manager), this);
    }

    @Override
    public void onDisable() { manager.removeAll(); }
}
