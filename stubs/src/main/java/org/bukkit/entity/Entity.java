// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Declares far fewer methods than Bukkit's Entity interface.
 */
public interface Entity extends CommandSender {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void remove();

    boolean isDead();

    boolean isValid();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);
}
