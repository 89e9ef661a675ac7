package com.example.fightbot;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;

/**
 * The server events that bots rest on: equipping by right-click in Creative, roaming bots hitting
 * back, keeping a bot's zombie to the targets it was given, and dropping a bot that dies.
 */
public class FightBotListener implements Listener {
    private final FightBotManager manager;

    public FightBotListener(FightBotManager manager) { this.manager = manager; }

    private BotRecord botOf(Entity entity) { return manager.find(bot -> bot.zombie.equals(entity)); }

    /** In Creative, right-clicking a bot opens its equipment inventory in place of the normal interaction. */
    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        BotRecord bot = botOf(event.getRightClicked());
        if (bot == null || event.getPlayer().getGameMode() != GameMode.CREATIVE) return;
        event.setCancelled(true);
        event.getPlayer().openInventory(bot.gui);
    }

    /** Closing a bot's equipment inventory puts its items on the zombie. */
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        BotRecord bot = manager.find(b -> b.gui.equals(event.getInventory()));
        if (bot != null) manager.equip(bot);
    }

    /** A roaming bot fights the player who hits it. */
    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        BotRecord bot = botOf(event.getEntity());
        if (bot != null && bot.roaming && event.getDamager() instanceof Player player)
            manager.fight(bot, List.of(player.getUniqueId()));
    }

    /** A bot's zombie may target only one of the bot's targets; clearing its target stays allowed. */
    @EventHandler
    public void onTarget(EntityTargetEvent event) {
        BotRecord bot = botOf(event.getEntity());
        if (bot != null && event.getTarget() != null && !bot.targets.contains(event.getTarget().getUniqueId()))
            event.setCancelled(true);
    }

    /** A bot whose zombie dies leaves the bot list and its groups; its tasks stop. */
    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        BotRecord bot = botOf(event.getEntity());
        if (bot != null) manager.forget(bot);
    }
}
