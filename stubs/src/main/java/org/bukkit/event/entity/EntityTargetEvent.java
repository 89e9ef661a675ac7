// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Has no target reason or setTarget, unlike Bukkit's.
 */
public class EntityTargetEvent extends EntityEvent implements Cancellable {
    private final Entity target;
    private boolean cancel;

    public EntityTargetEvent(Entity entity, Entity target) {
        super(entity);
        this.target = target;
    }

    public Entity getTarget() { return target; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
