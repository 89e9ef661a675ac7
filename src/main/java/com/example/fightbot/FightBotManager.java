package com.example.fightbot;

import static org.bukkit.ChatColor.GOLD;
import static org.bukkit.ChatColor.GRAY;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.plugin.Plugin;

/**
 * Owns every bot: spawns and removes their zombies, keeps the groups, and runs the repeating tasks
 * that keep a bot on its target or walk it along its patrol. Methods return an error string (null
 * on success), a boolean found flag, or a count where negative means not found.
 */
public class FightBotManager {
    public static final String PREFIX = GRAY + "[" + GOLD + "FightBot" + GRAY + "] ";
    /** How often, in ticks, a fighting bot is pointed at its target and a patrolling bot walked on. */
    private static final long TASK_PERIOD = 10L;

    private final Plugin plugin;
    /** In spawn order. */
    private final List<BotRecord> bots = new ArrayList<>();
    /** Group name to member bot names, in creation order. */
    private final Map<String, List<String>> groups = new LinkedHashMap<>();

    public FightBotManager(Plugin plugin) { this.plugin = plugin; }

    BotRecord getBot(String name) { return find(bot -> bot.name.equals(name)); }

    /** The first bot that matches, or null. */
    BotRecord find(Predicate<BotRecord> match) { return bots.stream().filter(match).findFirst().orElse(null); }

    /** A name of the form Bot1234 that no bot has. */
    public String randomName() {
        String name;
        do name = "Bot" + ThreadLocalRandom.current().nextInt(1000, 10000); while (getBot(name) != null);
        return name;
    }

    public String spawnBot(String name, Location location, int index) {
        if (getBot(name) != null) return "Bot '" + name + "' already exists.";
        // Index 0 stands on the spot; the rest of a batch stand in rows of five, two blocks apart.
        Location at = location.clone().add(index % 5 * 2, 0, index / 5 * 2);
        Zombie zombie = location.getWorld().spawn(at, Zombie.class);
        zombie.setCustomName(name);
        zombie.setCustomNameVisible(true);
        zombie.setRemoveWhenFarAway(false);
        bots.add(new BotRecord(name, zombie, Bukkit.createInventory(null, 9, "Equip " + name)));
        return null;
    }

    public List<String> getBotNames() { return bots.stream().map(bot -> bot.name).toList(); }

    public boolean removeBot(String name) {
        BotRecord bot = getBot(name);
        if (bot == null) return false;
        forget(bot);
        bot.zombie.remove();
        return true;
    }

    public void removeAll() { getBotNames().forEach(this::removeBot); }

    /** Stops the bot's tasks and drops it from the bot list and the groups. */
    void forget(BotRecord bot) {
        stopFighting(bot.name);
        stopPatrol(bot.name);
        bots.remove(bot);
        groups.values().forEach(members -> members.remove(bot.name));
    }

    // ----- Fighting -----

    public String setTarget(String botName, List<Player> players) {
        BotRecord bot = getBot(botName);
        if (bot == null) return "No bot '" + botName + "'.";
        fight(bot, players.stream().map(Player::getUniqueId).toList());
        return null;
    }

    public int setTargetAll(List<Player> players) { return forAll(name -> setTarget(name, players)); }

    public boolean groupExists(String group) { return groups.containsKey(group); }

    /** Each living bot of one group fights the living bots of the other; returns how many engage. */
    public int setGroupVsGroup(String groupA, String groupB) {
        List<BotRecord> sideA = getGroupMembers(groupA).stream().map(this::getBot).toList();
        List<BotRecord> sideB = getGroupMembers(groupB).stream().map(this::getBot).toList();
        if (sideA.isEmpty() || sideB.isEmpty()) return 0;
        sideA.forEach(bot -> fight(bot, zombieIds(sideB)));
        sideB.forEach(bot -> fight(bot, zombieIds(sideA)));
        return sideA.size() + sideB.size();
    }

    private List<UUID> zombieIds(List<BotRecord> side) { return side.stream().map(bot -> bot.zombie.getUniqueId()).toList(); }

    /** Gives the bot these targets, in order, and starts the task that keeps it on them. */
    void fight(BotRecord bot, List<UUID> targets) {
        bot.targets.clear();
        bot.targets.addAll(targets);
        bot.currentTargetIndex = 0;
        startRetarget(bot);
    }

    private void startRetarget(BotRecord bot) {
        if (bot.retargetTask != null) bot.retargetTask.cancel();
        bot.retargetTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> retarget(bot), 0L, TASK_PERIOD);
    }

    /**
     * Points the zombie at its current target. A target that has left, died or was removed is
     * dropped and the next one taken; when none is left the fight ends.
     */
    private void retarget(BotRecord bot) {
        while (bot.currentTargetIndex < bot.targets.size()) {
            if (Bukkit.getEntity(bot.targets.get(bot.currentTargetIndex)) instanceof LivingEntity target && target.isValid()) {
                bot.zombie.setTarget(target);
                return;
            }
            bot.targets.remove(bot.currentTargetIndex);
        }
        endFight(bot);
    }

    private void endFight(BotRecord bot) {
        if (bot.retargetTask != null) bot.retargetTask.cancel();
        bot.retargetTask = null;
        bot.zombie.setTarget(null);
    }

    public boolean stopFighting(String botName) {
        BotRecord bot = getBot(botName);
        if (bot == null) return false;
        bot.targets.clear();
        bot.roaming = false;
        endFight(bot);
        return true;
    }

    // ----- Roaming and teleporting -----

    public String roamBot(String botName) {
        if (!stopFighting(botName)) return "No bot '" + botName + "'.";
        getBot(botName).roaming = true;
        return null;
    }

    public int roamAll() { return forAll(this::roamBot); }

    public int roamGroup(String group) { return forGroup(group, this::roamBot); }

    public String teleportBot(String botName, Location destination) {
        BotRecord bot = getBot(botName);
        if (bot == null) return "No bot '" + botName + "'.";
        bot.zombie.teleport(destination);
        return null;
    }

    public int teleportAllBots(Location destination) { return forAll(name -> teleportBot(name, destination)); }

    public int teleportGroupBots(String group, Location destination) {
        return forGroup(group, name -> teleportBot(name, destination));
    }

    /** Runs the action for every bot; returns how many there are. */
    private int forAll(Consumer<String> action) {
        List<String> names = getBotNames();
        names.forEach(action);
        return names.size();
    }

    /** Runs the action for every living member of the group; returns how many, or -1 for no such group. */
    private int forGroup(String group, Consumer<String> action) {
        if (!groupExists(group)) return -1;
        List<String> members = getGroupMembers(group);
        members.forEach(action);
        return members.size();
    }

    // ----- Cloning and renaming -----

    public String cloneBot(String sourceName, String newName) {
        BotRecord source = getBot(sourceName);
        if (source == null) return "No bot '" + sourceName + "'.";
        String err = spawnBot(newName, source.zombie.getLocation(), 0);
        if (err != null) return err;
        BotRecord clone = getBot(newName);
        clone.gui.setContents(source.gui.getContents());
        equip(clone);
        return null;
    }

    /** Puts the bot's equipment inventory on its zombie; an empty slot takes that piece off. */
    void equip(BotRecord bot) {
        EntityEquipment equipment = bot.zombie.getEquipment();
        equipment.setHelmet(bot.gui.getItem(0));
        equipment.setChestplate(bot.gui.getItem(1));
        equipment.setLeggings(bot.gui.getItem(2));
        equipment.setBoots(bot.gui.getItem(3));
        equipment.setItemInMainHand(bot.gui.getItem(4));
        equipment.setItemInOffHand(bot.gui.getItem(5));
    }

    public String renameBot(String oldName, String newName) {
        BotRecord old = getBot(oldName);
        if (old == null) return "No bot '" + oldName + "'.";
        if (getBot(newName) != null) return "Bot '" + newName + "' already exists.";
        // A record's name is final, so the zombie, its inventory and its state move to a new
        // record, and its tasks restart on it.
        BotRecord bot = new BotRecord(newName, old.zombie, old.gui);
        bot.targets.addAll(old.targets);
        bot.currentTargetIndex = old.currentTargetIndex;
        bot.roaming = old.roaming;
        bot.patrolPoints = old.patrolPoints;
        bot.patrolIndex = old.patrolIndex;
        bots.set(bots.indexOf(old), bot);
        groups.values().forEach(members -> members.replaceAll(name -> name.equals(oldName) ? newName : name));
        bot.zombie.setCustomName(newName);
        if (old.retargetTask != null) {
            old.retargetTask.cancel();
            startRetarget(bot);
        }
        if (old.patrolling) {
            old.patrolTask.cancel();
            startPatrol(newName);
        }
        return null;
    }

    // ----- Groups -----

    public String createGroup(String group) {
        if (groupExists(group)) return "Group '" + group + "' already exists.";
        groups.put(group, new ArrayList<>());
        return null;
    }

    public String addToGroup(String botName, String group) {
        if (!groupExists(group)) return "No group '" + group + "'.";
        if (getBot(botName) == null) return "No bot '" + botName + "'.";
        if (groups.get(group).contains(botName)) return botName + " is already in " + group + ".";
        groups.get(group).add(botName);
        return null;
    }

    public String removeFromGroup(String botName, String group) {
        if (!groupExists(group)) return "No group '" + group + "'.";
        if (!groups.get(group).remove(botName)) return botName + " is not in " + group + ".";
        return null;
    }

    public String renameGroup(String oldName, String newName) {
        if (!groupExists(oldName)) return "No group '" + oldName + "'.";
        if (groupExists(newName)) return "Group '" + newName + "' already exists.";
        // Rebuilt so that the group keeps its place in creation order.
        Map<String, List<String>> renamed = new LinkedHashMap<>();
        groups.forEach((name, members) -> renamed.put(name.equals(oldName) ? newName : name, members));
        groups.clear();
        groups.putAll(renamed);
        return null;
    }

    public boolean deleteGroup(String group) { return groups.remove(group) != null; }

    public Map<String, List<String>> getGroups() { return groups; }

    /** The group's members that are living bots; empty for no such group. */
    public List<String> getGroupMembers(String group) {
        return groups.getOrDefault(group, List.of()).stream().filter(name -> getBot(name) != null).toList();
    }

    // ----- Patrol -----

    public String addPatrolPoint(String botName, Location location) {
        BotRecord bot = getBot(botName);
        if (bot == null) return "No bot '" + botName + "'.";
        bot.patrolPoints.add(location.clone());
        return null;
    }

    public List<Location> getPatrolPoints(String botName) {
        BotRecord bot = getBot(botName);
        return bot == null ? List.of() : bot.patrolPoints;
    }

    public String startPatrol(String botName) {
        BotRecord bot = getBot(botName);
        if (bot == null) return "No bot '" + botName + "'.";
        if (bot.patrolPoints.isEmpty()) return botName + " has no waypoints. Use /fightbot patrol add " + botName;
        if (bot.patrolTask != null) bot.patrolTask.cancel();
        bot.patrolling = true;
        bot.patrolTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> patrol(bot), 0L, TASK_PERIOD);
        return null;
    }

    /** Walks the zombie to its current waypoint; once there, on to the next, and after the last to the first. */
    private void patrol(BotRecord bot) {
        if (bot.zombie.getLocation().distance(bot.patrolPoints.get(bot.patrolIndex)) < 1.5)
            bot.patrolIndex = (bot.patrolIndex + 1) % bot.patrolPoints.size();
        bot.zombie.getPathfinder().moveTo(bot.patrolPoints.get(bot.patrolIndex));
    }

    public boolean stopPatrol(String botName) {
        BotRecord bot = getBot(botName);
        if (bot == null) return false;
        if (bot.patrolTask != null) bot.patrolTask.cancel();
        bot.patrolTask = null;
        bot.patrolling = false;
        bot.zombie.getPathfinder().stopPathfinding();
        return true;
    }

    public String clearPatrolPoints(String botName) {
        if (!stopPatrol(botName)) return "No bot '" + botName + "'.";
        getBot(botName).patrolPoints.clear();
        getBot(botName).patrolIndex = 0;
        return null;
    }
}
