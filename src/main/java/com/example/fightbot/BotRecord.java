/*
 * Holds the state of one spawned zombie bot. Its name, entity and inventory are fixed at
 * construction. Target list, cooldown counters, patrol points and stuck-detection fields are
 * public and changed directly by other code.
 */
package com.example.fightbot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitTask;

public class BotRecord {
    public final String name;
    public final Zombie zombie;
    public final Inventory gui;
    /**
     * The reference is final, so the target list can only be changed in place, never replaced.
     */
    public final List<UUID> targets = new ArrayList<>();

    public int currentTargetIndex = 0;
    /**
     * Starts as null, the same default that patrolTask sets explicitly.
     */
    public BukkitTask retargetTask;

    public boolean healing = false;
    public int sprintCooldown = 0;
    public int dodgeCooldown = 0;
    public int surroundAngle = 0;
    public boolean roaming = false;

    // W-tap combo system
    public int comboCount = 0;
    public int comboCooldown = 0;
    public int wtapCooldown = 0;
    public boolean wtapPhase = false;
    public int switchCooldown = 0;   // cooldown между сменой цели

    // Patrol
    public List<Location> patrolPoints = new ArrayList<>();
    public int patrolIndex = 0;
    public boolean patrolling = false;
    public BukkitTask patrolTask = null;

    // Anti-stuck
    public Location lastLocation = null;
    public int stuckTicks = 0;
    public boolean isBuilding = false;

    /**
     * Only name, zombie and gui are set here; every other field keeps its declared default of
     * zero, false, an empty list or null.
     */
    public BotRecord(String name, Zombie zombie, Inventory gui) {
        this.name = name;
        this.zombie = zombie;
        this.gui = gui;
    }
}
