// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.entity;

import com.destroystokyo.paper.entity.Pathfinder;

public interface Mob extends LivingEntity {
    void setTarget(LivingEntity target);

    Pathfinder getPathfinder();
}
