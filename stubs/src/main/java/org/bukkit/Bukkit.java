// Stand-in (stubs/) for the Bukkit API, answered by the stand-in server: see the README.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInInventory;
import standin.StandInPlayer;
import standin.StandInServer;

public final class Bukkit {
    private Bukkit() {}

    public static Collection<? extends Player> getOnlinePlayers() {
        return StandInServer.current.entities.stream()
            .filter(e -> e instanceof StandInPlayer).map(e -> (Player) e).toList();
    }

    /** Case-insensitive, as on a real server. */
    public static Player getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static Entity getEntity(UUID uuid) {
        return StandInServer.current.entities.stream().filter(e -> e.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public static List<World> getWorlds() { return List.of(StandInServer.current.world); }

    public static BukkitScheduler getScheduler() { return StandInServer.current; }

    public static PluginManager getPluginManager() { return StandInServer.current; }

    /**
     * Owner and title are ignored here; Bukkit's own createInventory keeps both.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(size); }
}
