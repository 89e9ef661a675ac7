// Stand-in (stubs/) for Paper's Pathfinder, which walks a mob: only the members FightBot calls.
package com.destroystokyo.paper.entity;

import org.bukkit.Location;

public interface Pathfinder {
    boolean moveTo(Location loc);

    void stopPathfinding();
}
