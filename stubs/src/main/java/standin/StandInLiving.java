// Stand-in (stubs/): what the stand-in server's players and zombies share.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;

/**
 * Permission checks read only plugin.yml defaults and the op flag, without Bukkit's permission
 * attachments.
 */
public abstract class StandInLiving implements LivingEntity {
    private final UUID uuid = UUID.randomUUID();
    private final StandInInventory equipment = new StandInInventory(6);
    private String name;
    private Location location;
    private boolean dead;
    private boolean removed;
    public boolean op;

    protected StandInLiving(String name, Location location) {
        this.name = name;
        this.location = location.clone();
        StandInServer.current.entities.add(this);
    }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public String getName() { return name; }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    @Override
    public void remove() {
        removed = true;
        StandInServer.current.entities.remove(this);
    }

    @Override
    public boolean isDead() { return dead; }

    @Override
    public boolean isValid() { return !dead && !removed; }

    @Override
    public void setCustomName(String name) { this.name = name; }

    /** Nothing is drawn here, and nothing despawns: these two have no effect. */
    @Override
    public void setCustomNameVisible(boolean flag) {}

    @Override
    public void setRemoveWhenFarAway(boolean remove) {}

    @Override
    public EntityEquipment getEquipment() { return equipment; }

    /**
     * Every entity prints its messages here; in Bukkit a message sent to an entity that is not a
     * player is dropped.
     */
    @Override
    public void sendMessage(String message) { StandInServer.current.print(name, message); }

    @Override
    public boolean hasPermission(String permission) { return StandInServer.current.permits(permission, op); }

    /** Dies: the death event goes out, and a mob leaves the world; a player stays, dead. */
    public void die() {
        dead = true;
        StandInServer.current.callEvent(new EntityDeathEvent(this));
        if (!(this instanceof Player)) remove();
    }

    public String describe() {
        return String.format("%s at %.1f, %.1f, %.1f%s equipment %s", name, location.getX(), location.getY(),
            location.getZ(), dead ? " dead" : "", equipment);
    }
}
