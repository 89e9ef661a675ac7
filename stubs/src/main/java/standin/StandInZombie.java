// Stand-in (stubs/): a zombie with no AI. It keeps the target it is given and walks only where
// its pathfinder is sent.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;

import com.destroystokyo.paper.entity.Pathfinder;

public class StandInZombie extends StandInLiving implements Zombie, Pathfinder {
    /** About a zombie's walking speed, in blocks a tick. */
    private static final double SPEED = 0.25;
    private LivingEntity target;
    private Location destination;

    public StandInZombie(Location location) { super("Zombie", location); }

    @Override
    public void setTarget(LivingEntity target) { this.target = target; }

    public LivingEntity getTarget() { return target; }

    @Override
    public Pathfinder getPathfinder() { return this; }

    @Override
    public boolean moveTo(Location loc) {
        destination = loc.clone();
        return true;
    }

    @Override
    public void stopPathfinding() { destination = null; }

    /** One tick of walking toward the pathfinder's destination. */
    void step() {
        if (destination == null) return;
        Location at = getLocation();
        double distance = at.distance(destination);
        if (distance <= SPEED) {
            teleport(destination);
            destination = null;
        } else {
            double f = SPEED / distance;
            teleport(at.add((destination.getX() - at.getX()) * f, (destination.getY() - at.getY()) * f,
                (destination.getZ() - at.getZ()) * f));
        }
    }

    @Override
    public String describe() {
        return "zombie " + super.describe() + " target " + (target == null ? "none" : target.getName());
    }
}
