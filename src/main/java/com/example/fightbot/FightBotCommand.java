/*
 * Turns /fightbot chat commands into calls on one shared FightBotManager and answers the sender
 * with colored chat lines. It also offers tab completion for the same commands. onCommand checks
 * the fightbot.use permission, then branches on the first argument and, for several subcommands,
 * on a second or third token through nested switches. Manager calls report failure in one of three
 * ways: a non-null error string, a false boolean, or a negative count. Each reply branch reads the
 * matching one. The tab completer uses the same argument positions, picking suggestions by how
 * many tokens have been typed and filtering them by the prefix of the last token.
 */
package com.example.fightbot;

import static org.bukkit.ChatColor.GRAY;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;
import static org.bukkit.ChatColor.YELLOW;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Registered as both executor and tab completer. Besides the prefix constant it keeps only the
 * manager reference, so every bot, group and waypoint it shows is read from the manager at the
 * moment of the call.
 */
public class FightBotCommand implements CommandExecutor, TabCompleter {
    /**
     * Taken from the manager so that replies from both classes carry one shared chat prefix.
     */
    private static final String PREFIX = FightBotManager.PREFIX;
    private final FightBotManager manager;

    /**
     * All bot, group and patrol state lives in this manager; this class only queries it and
     * forwards commands to it.
     */
    public FightBotCommand(FightBotManager manager) { this.manager = manager; }

    /**
     * Always returns true, even for bad input, so Bukkit never prints the plugin.yml usage line;
     * each error path sends its own message instead. Subcommand and flag tokens are matched
     * case-insensitively, while bot, group and player names are passed on exactly as typed.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The permission check comes before any argument is read, so a sender without permission
        // never reaches a usage text or a manager call.
        if (!sender.hasPermission("fightbot.use")) {
            sender.sendMessage(PREFIX + RED + "No permission."); return true;
        }
        // A bare /fightbot prints the general help instead of failing.
        if (args.length == 0) { sendUsage(sender); return true; }

        switch (args[0].toLowerCase()) {

            // Spawning uses the sender's current location, which is why a console sender is
            // refused here.
            case "spawn" -> {
                if (!(sender instanceof Player player)) {
                    sender.sendMessage(PREFIX + RED + "Players only."); return true;
                }
                if (args.length < 2) {
                    sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot spawn <name|--random> [count]"); return true;
                }
                // With --random the count defaults to 1 and is clamped by parseCount. Each pass
                // draws a new name from randomName and gives spawnBot the loop index as its third
                // argument; the single-name form passes 0. A spawn that returns an error is
                // skipped silently. Example: "spawn --random 3" where the second call fails lists
                // two names, and if every call fails no reply is sent at all.
                if (args[1].equalsIgnoreCase("--random")) {
                    int count = args.length >= 3 ? parseCount(args[2]) : 1;
                    List<String> spawned = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        String name = manager.randomName();
                        String err = manager.spawnBot(name, player.getLocation(), i);
                        if (err == null) spawned.add(name);
                    }
                    if (!spawned.isEmpty())
                        sender.sendMessage(PREFIX + GREEN + "Spawned: " + WHITE + String.join(", ", spawned));
                } else {
                    // A named spawn relays the manager's error text unchanged, so the wording of
                    // the failure is decided by spawnBot.
                    String err = manager.spawnBot(args[1], player.getLocation(), 0);
                    if (err != null) sender.sendMessage(PREFIX + RED + err);
                    else sender.sendMessage(PREFIX + GREEN + "Spawned " + WHITE + args[1]
                        + GRAY + ". Right-click in Creative to equip.");
                }
            }

            // Every fight form needs at least three tokens: the subcommand, a bot or flag, and one
            // target. The --group form checks for its own fourth token right below.
            case "fight" -> {
                if (args.length < 3) {
                    sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot fight <bot|--all|--group <groups...>> <player...>"); return true;
                }
                // Both group names are checked before setGroupVsGroup is called, so the manager is
                // only asked to pair groups that exist. Tokens after the second group are ignored.
                // The count it returns is shown as the number of engaged bots.
                if (args[1].equalsIgnoreCase("--group")) {
                    if (args.length < 4) { sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot fight --group <groupA> <groupB>"); return true; }
                    String groupA = args[2];
                    String groupB = args[3];
                    if (!manager.groupExists(groupA)) { sender.sendMessage(PREFIX + RED + "No group '" + groupA + "'."); return true; }
                    if (!manager.groupExists(groupB)) { sender.sendMessage(PREFIX + RED + "No group '" + groupB + "'."); return true; }
                    int count = manager.setGroupVsGroup(groupA, groupB);
                    sender.sendMessage(PREFIX + GREEN + count + " bots engaged — "
                        + WHITE + groupA + GREEN + " vs " + WHITE + groupB);
                    return true;
                }
                // Every token from index 2 on is looked up as an online player. Names that are not
                // online each get their own message, and the command continues as long as at least
                // one target resolved.
                if (args[1].equalsIgnoreCase("--all")) {
                    List<Player> targets = parsePlayers(sender, args, 2);
                    if (targets.isEmpty()) { sender.sendMessage(PREFIX + RED + "No valid targets."); return true; }
                    int count = manager.setTargetAll(targets);
                    sender.sendMessage(PREFIX + GREEN + count + " bots fighting: "
                        + WHITE + targetNames(targets));
                } else {
                    // Players are resolved before the bot name is checked, so "Not online" lines
                    // can appear ahead of a setTarget error about an unknown bot.
                    List<Player> targets = parsePlayers(sender, args, 2);
                    if (targets.isEmpty()) { sender.sendMessage(PREFIX + RED + "No valid targets."); return true; }
                    String err = manager.setTarget(args[1], targets);
                    if (err != null) sender.sendMessage(PREFIX + RED + err);
                    else sender.sendMessage(PREFIX + WHITE + args[1] + GREEN + " fighting: "
                        + WHITE + targetNames(targets));
                }
            }

            // The --all branch calls stopFighting for each name from getBotNames and ignores each
            // boolean result. The confirmation is sent even when there are no bots.
            case "stop" -> {
                if (args.length < 2) { sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot stop <bot|--all>"); return true; }
                if (args[1].equalsIgnoreCase("--all")) {
                    manager.getBotNames().forEach(manager::stopFighting);
                    sender.sendMessage(PREFIX + YELLOW + "All bots stopped.");
                } else {
                    // A false result from stopFighting is reported as an unknown bot name.
                    sender.sendMessage(manager.stopFighting(args[1])
                        ? PREFIX + YELLOW + args[1] + " stopped."
                        : PREFIX + RED + "No bot '" + args[1] + "'.");
                }
            }

            case "remove" -> {
                if (args.length < 2) { sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot remove <bot|--all>"); return true; }
                if (args[1].equalsIgnoreCase("--all")) {
                    // The count is read before removeAll runs, so the reply reports how many bots
                    // existed when the command was issued.
                    int count = manager.getBotNames().size();
                    manager.removeAll();
                    sender.sendMessage(PREFIX + GREEN + "Removed " + count + " bots.");
                } else {
                    sender.sendMessage(manager.removeBot(args[1])
                        ? PREFIX + GREEN + "Removed " + args[1] + "."
                        : PREFIX + RED + "No bot '" + args[1] + "'.");
                }
            }

            // Shows the names in the order getBotNames returns them, with a gray line instead when
            // the list is empty.
            case "list" -> {
                List<String> names = manager.getBotNames();
                sender.sendMessage(names.isEmpty()
                    ? PREFIX + GRAY + "No active bots."
                    : PREFIX + WHITE + "Bots (" + names.size() + "): "
                        + YELLOW + String.join(", ", names));
            }

            // Layout is edit, bot name, action, optional value. Only the action is matched
            // case-insensitively.
            case "edit" -> {
                if (args.length < 3) {
                    sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot edit <bot> <clone|change> <value>"); return true;
                }
                switch (args[2].toLowerCase()) {
                    case "clone" -> {
                        // The clone takes args[3] as its name unless that token is missing or
                        // equals --random, in which case randomName supplies one. Example: "edit
                        // Bob clone" and "edit Bob clone --random" both get a random name, while
                        // "edit Bob clone Ann" clones into Ann.
                        String newName = (args.length >= 4 && !args[3].equalsIgnoreCase("--random"))
                            ? args[3] : manager.randomName();
                        String err = manager.cloneBot(args[1], newName);
                        if (err != null) sender.sendMessage(PREFIX + RED + err);
                        else sender.sendMessage(PREFIX + GREEN + "Cloned " + WHITE + args[1]
                            + GREEN + " → " + WHITE + newName);
                    }
                    case "change" -> {
                        if (args.length < 4) {
                            sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot edit <bot> change <new name>"); return true;
                        }
                        // renameBot takes the current name first and the new name second; any
                        // tokens after args[3] are ignored.
                        String err = manager.renameBot(args[1], args[3]);
                        if (err != null) sender.sendMessage(PREFIX + RED + err);
                        else sender.sendMessage(PREFIX + GREEN + "Renamed " + WHITE + args[1]
                            + GREEN + " → " + WHITE + args[3]);
                    }
                    // An unknown action repeats the edit usage rather than the general help.
                    default -> sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot edit <bot> <clone|change> <value>");
                }
            }

            // Group subcommands keep the group name at args[2]. A missing or unknown action shows
            // the group help.
            case "group" -> {
                if (args.length < 2) { sendGroupUsage(sender); return true; }
                switch (args[1].toLowerCase()) {
                    case "create" -> {
                        if (args.length < 3) {
                            sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot group create <name>"); return true;
                        }
                        String err = manager.createGroup(args[2]);
                        if (err != null) sender.sendMessage(PREFIX + RED + err);
                        else sender.sendMessage(PREFIX + GREEN + "Group " + WHITE + args[2]
                            + GREEN + " created.");
                    }
                    case "add" -> {
                        if (args.length < 4) {
                            sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot group add <group> <bot>"); return true;
                        }
                        // The command is typed as group then bot, but addToGroup takes the bot
                        // name first and the group second, hence args[3] before args[2].
                        String err = manager.addToGroup(args[3], args[2]);
                        if (err != null) sender.sendMessage(PREFIX + RED + err);
                        else sender.sendMessage(PREFIX + GREEN + "Added " + WHITE + args[3]
                            + GREEN + " to " + WHITE + args[2]);
                    }
                    case "list" -> {
                        // The map's own member lists are not printed. Each line instead shows the
                        // list that getGroupMembers returns for that name, so the count in
                        // brackets is the size of that list.
                        Map<String, List<String>> groups = manager.getGroups();
                        if (groups.isEmpty()) { sender.sendMessage(PREFIX + GRAY + "No groups."); return true; }
                        sender.sendMessage(PREFIX + WHITE + "Groups:");
                        groups.forEach((name, members) -> {
                            List<String> alive = manager.getGroupMembers(name);
                            sender.sendMessage(YELLOW + "  " + name
                                + GRAY + " (" + alive.size() + "): "
                                + WHITE + String.join(", ", alive));
                        });
                    }
                    // Layout is group edit, group name, action, value. Only the action token is
                    // matched case-insensitively.
                    case "edit" -> {
                        if (args.length < 4) { sendGroupUsage(sender); return true; }
                        switch (args[3].toLowerCase()) {
                            case "remove" -> {
                                if (args.length < 5) {
                                    sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot group edit <group> remove <bot>"); return true;
                                }
                                // Like addToGroup, removeFromGroup takes the bot first and the
                                // group second.
                                String err = manager.removeFromGroup(args[4], args[2]);
                                if (err != null) sender.sendMessage(PREFIX + RED + err);
                                else sender.sendMessage(PREFIX + GREEN + "Removed " + WHITE + args[4]
                                    + GREEN + " from " + WHITE + args[2]);
                            }
                            case "change" -> {
                                if (args.length < 5) {
                                    sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot group edit <group> change <new name>"); return true;
                                }
                                // renameGroup takes the old group name first and the new one
                                // second.
                                String err = manager.renameGroup(args[2], args[4]);
                                if (err != null) sender.sendMessage(PREFIX + RED + err);
                                else sender.sendMessage(PREFIX + GREEN + "Renamed group "
                                    + WHITE + args[2] + GREEN + " → " + WHITE + args[4]);
                            }
                            default -> sendGroupUsage(sender);
                        }
                    }
                    case "remove" -> {
                        if (args.length < 3) {
                            sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot group remove <group>"); return true;
                        }
                        // A false result from deleteGroup is reported as an unknown group.
                        sender.sendMessage(manager.deleteGroup(args[2])
                            ? PREFIX + GREEN + "Removed group " + WHITE + args[2]
                            : PREFIX + RED + "No group '" + args[2] + "'.");
                    }
                    default -> sendGroupUsage(sender);
                }
            }

            // All three roam forms report success with the same retaliation note; failures are
            // reported differently per form.
            case "roam" -> {
                if (args.length < 2) {
                    sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot roam <bot|--all|--group <group>>"); return true;
                }
                if (args[1].equalsIgnoreCase("--all")) {
                    int count = manager.roamAll();
                    sender.sendMessage(PREFIX + GREEN + count + " bots are now roaming. They will retaliate if hit.");
                } else if (args[1].equalsIgnoreCase("--group")) {
                    if (args.length < 3) {
                        sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot roam --group <group>"); return true;
                    }
                    // roamGroup returns -1 for an unknown group and otherwise the number of bots
                    // set roaming, which can be 0.
                    int count = manager.roamGroup(args[2]);
                    if (count == -1) sender.sendMessage(PREFIX + RED + "No group '" + args[2] + "'.");
                    else sender.sendMessage(PREFIX + GREEN + count + " bots in " + WHITE + args[2]
                        + GREEN + " are now roaming. They will retaliate if hit.");
                } else {
                    String err = manager.roamBot(args[1]);
                    if (err != null) sender.sendMessage(PREFIX + RED + err);
                    else sender.sendMessage(PREFIX + WHITE + args[1] + GREEN
                        + " is now roaming. It will retaliate if hit.");
                }
            }

            // Every tp form ends in a destination that is either an online player or three
            // coordinates. The usage check here only guarantees one destination token.
            case "tp" -> {
                if (args.length < 3) { sendTpUsage(sender); return true; }
                if (args[1].equalsIgnoreCase("--all")) {
                    // The coordinate form is chosen only when there are at least five tokens and
                    // args[2] parses as a number; otherwise args[2] is taken as a player name.
                    // Example: "tp --all 10 64 -5" teleports to coordinates, while "tp --all 10
                    // 64" has four tokens, so "10" is looked up as a player.
                    if (args.length >= 5 && isDouble(args[2])) {
                        // Once the first coordinate parses, the other two must parse as well, or
                        // the full tp help is shown.
                        if (!isDouble(args[3]) || !isDouble(args[4])) { sendTpUsage(sender); return true; }
                        double x = Double.parseDouble(args[2]);
                        double y = Double.parseDouble(args[3]);
                        double z = Double.parseDouble(args[4]);
                        // Players teleport within their own world. A non-player sender gets the
                        // first world in Bukkit.getWorlds(). The Location is built without yaw or
                        // pitch.
                        World w = sender instanceof Player p ? p.getWorld() : Bukkit.getWorlds().get(0);
                        Location destination = new Location(w, x, y, z);
                        int count = manager.teleportAllBots(destination);
                        sender.sendMessage(PREFIX + GREEN + count + " bots teleported to " + x + ", " + y + ", " + z);
                    } else {
                        Player destinationPlayer = Bukkit.getPlayerExact(args[2]);
                        // getPlayerExact needs the full player name, with no partial matching, and
                        // returns null for anyone offline.
                        if (destinationPlayer == null) { sender.sendMessage(PREFIX + RED + "Player '" + args[2] + "' not online."); return true; }
                        int count = manager.teleportAllBots(destinationPlayer.getLocation());
                        sender.sendMessage(PREFIX + GREEN + count + " bots teleported to " + WHITE + destinationPlayer.getName());
                    }
                } else if (args[1].equalsIgnoreCase("--group")) {
                    // The group form shifts every position by one: the group is at args[2] and the
                    // destination starts at args[3]. It therefore needs four tokens for the player
                    // form and six for coordinates.
                    if (args.length < 4) { sendTpUsage(sender); return true; }
                    String groupName = args[2];
                    if (args.length >= 6 && isDouble(args[3])) {
                        if (!isDouble(args[4]) || !isDouble(args[5])) { sendTpUsage(sender); return true; }
                        double x = Double.parseDouble(args[3]);
                        double y = Double.parseDouble(args[4]);
                        double z = Double.parseDouble(args[5]);
                        World w = sender instanceof Player p ? p.getWorld() : Bukkit.getWorlds().get(0);
                        Location destination = new Location(w, x, y, z);
                        int count = manager.teleportGroupBots(groupName, destination);
                        // A negative count from teleportGroupBots means the group does not exist;
                        // 0 is a valid result for an empty group.
                        if (count < 0) sender.sendMessage(PREFIX + RED + "No group '" + groupName + "'.");
                        else sender.sendMessage(PREFIX + GREEN + count + " bots teleported to " + x + ", " + y + ", " + z);
                    } else {
                        Player destinationPlayer = Bukkit.getPlayerExact(args[3]);
                        if (destinationPlayer == null) { sender.sendMessage(PREFIX + RED + "Player '" + args[3] + "' not online."); return true; }
                        int count = manager.teleportGroupBots(groupName, destinationPlayer.getLocation());
                        if (count < 0) sender.sendMessage(PREFIX + RED + "No group '" + groupName + "'.");
                        else sender.sendMessage(PREFIX + GREEN + count + " bots teleported to " + WHITE + destinationPlayer.getName());
                    }
                } else {
                    // A single bot uses the same positions as --all, with the bot name in place of
                    // the flag and the manager's error string for failures.
                    String botName = args[1];
                    if (args.length >= 5 && isDouble(args[2])) {
                        if (!isDouble(args[3]) || !isDouble(args[4])) { sendTpUsage(sender); return true; }
                        double x = Double.parseDouble(args[2]);
                        double y = Double.parseDouble(args[3]);
                        double z = Double.parseDouble(args[4]);
                        World w = sender instanceof Player p ? p.getWorld() : Bukkit.getWorlds().get(0);
                        Location destination = new Location(w, x, y, z);
                        String err = manager.teleportBot(botName, destination);
                        if (err != null) sender.sendMessage(PREFIX + RED + err);
                        else sender.sendMessage(PREFIX + GREEN + botName + " teleported to " + x + ", " + y + ", " + z);
                    } else {
                        Player destinationPlayer = Bukkit.getPlayerExact(args[2]);
                        if (destinationPlayer == null) { sender.sendMessage(PREFIX + RED + "Player '" + args[2] + "' not online."); return true; }
                        String err = manager.teleportBot(botName, destinationPlayer.getLocation());
                        if (err != null) sender.sendMessage(PREFIX + RED + err);
                        else sender.sendMessage(PREFIX + GREEN + botName + " teleported to " + WHITE + destinationPlayer.getName());
                    }
                }
            }

            // Only add needs a player sender. The other patrol actions name the bot at args[2] and
            // work from the console too.
            case "patrol" -> {
                if (args.length < 2) { sendPatrolUsage(sender); return true; }
                switch (args[1].toLowerCase()) {
                    case "add" -> {
                        // add needs player location
                        if (!(sender instanceof Player player)) {
                            sender.sendMessage(PREFIX + RED + "Players only for this patrol command."); return true;
                        }
                        if (args.length < 3) {
                            sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot patrol add <bot>"); return true;
                        }
                        String err = manager.addPatrolPoint(args[2], player.getLocation());
                        if (err != null) sender.sendMessage(PREFIX + RED + err);
                        else {
                            // The waypoint number is the list size read after the add succeeded.
                            // Example: a bot with two waypoints reports "#3".
                            int count = manager.getPatrolPoints(args[2]).size();
                            sender.sendMessage(PREFIX + GREEN + "Waypoint #" + count
                                + " added for " + WHITE + args[2]);
                        }
                    }
                    case "start" -> {
                        if (args.length < 3) {
                            sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot patrol start <bot>"); return true;
                        }
                        // On success the reply reads the waypoint count again from
                        // getPatrolPoints, not from startPatrol.
                        String err = manager.startPatrol(args[2]);
                        if (err != null) sender.sendMessage(PREFIX + RED + err);
                        else sender.sendMessage(PREFIX + GREEN + args[2]
                            + " is now patrolling " + manager.getPatrolPoints(args[2]).size() + " waypoints.");
                    }
                    case "stop" -> {
                        if (args.length < 3) {
                            sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot patrol stop <bot>"); return true;
                        }
                        // A false result from stopPatrol is reported as an unknown bot.
                        sender.sendMessage(manager.stopPatrol(args[2])
                            ? PREFIX + YELLOW + args[2] + " patrol stopped."
                            : PREFIX + RED + "No bot '" + args[2] + "'.");
                    }
                    case "clear" -> {
                        if (args.length < 3) {
                            sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot patrol clear <bot>"); return true;
                        }
                        String err = manager.clearPatrolPoints(args[2]);
                        if (err != null) sender.sendMessage(PREFIX + RED + err);
                        else sender.sendMessage(PREFIX + GREEN + "Patrol points cleared for " + WHITE + args[2]);
                    }
                    case "list" -> {
                        if (args.length < 3) {
                            sender.sendMessage(PREFIX + YELLOW + "Usage: /fightbot patrol list <bot>"); return true;
                        }
                        // Only emptiness is checked here, with no separate bot-existence check, so
                        // any empty result produces a single gray line.
                        List<Location> points = manager.getPatrolPoints(args[2]);
                        if (points.isEmpty()) {
                            sender.sendMessage(PREFIX + GRAY + "No patrol points for " + args[2]); return true;
                        }
                        sender.sendMessage(PREFIX + WHITE + args[2] + GRAY + " patrol points:");
                        // Waypoints are numbered from 1, and each coordinate is shown with one
                        // decimal, e.g. 10.0, 64.0, -5.5.
                        for (int i = 0; i < points.size(); i++) {
                            Location p = points.get(i);
                            sender.sendMessage(YELLOW + "  #" + (i + 1) + " "
                                + WHITE + String.format("%.1f, %.1f, %.1f", p.getX(), p.getY(), p.getZ()));
                        }
                    }
                    default -> sendPatrolUsage(sender);
                }
            }

            // An unrecognized first token falls back to the general help, which has no entries for
            // roam, tp or patrol.
            default -> sendUsage(sender);
        }
        // Every path that did not return early ends here with true.
        return true;
    }

    /**
     * Suggestions depend only on how many tokens have been typed and on the earlier tokens. The
     * last token, lower-cased, is the prefix every option must start with. Senders without
     * fightbot.use get an empty list.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        List<String> s = new ArrayList<>();
        if (!sender.hasPermission("fightbot.use")) return s;
        // With no arguments the prefix is empty, and an empty prefix matches every option.
        String last = args.length > 0 ? args[args.length - 1].toLowerCase() : "";

        // The first token is always a subcommand name.
        if (args.length == 1) {
            suggest(s, last, "spawn", "fight", "stop", "remove", "list", "edit", "group", "roam", "tp", "patrol");

        } else if (args.length == 2) {
            // Subcommands that accept a bot or a flag here offer both. Flags come first and bot
            // names follow in getBotNames order.
            switch (args[0].toLowerCase()) {
                case "spawn" -> suggest(s, last, "--random");
                case "fight" -> {
                    suggest(s, last, "--all", "--group");
                    suggestBots(s, last);
                }
                case "stop", "remove" -> { suggest(s, last, "--all"); suggestBots(s, last); }
                case "edit" -> suggestBots(s, last);
                case "roam" -> { suggest(s, last, "--all", "--group"); suggestBots(s, last); }
                case "tp" -> { suggest(s, last, "--all", "--group"); suggestBots(s, last); }
                case "patrol" -> suggest(s, last, "add", "start", "stop", "clear", "list");
                case "group" -> suggest(s, last, "create", "add", "list", "edit", "remove");
            }

        } else if (args.length == 3) {
            // At the third token tp suggests online players both after --all and after a bot name,
            // and groups after --group; coordinates are never suggested. group add, edit and
            // remove all suggest existing group names.
            switch (args[0].toLowerCase()) {
                case "spawn" -> { if (args[1].equalsIgnoreCase("--random")) suggest(s, last, "1", "2", "3", "5", "10", "20"); }
                case "fight" -> {
                    if (args[1].equalsIgnoreCase("--group")) suggestGroups(s, last);
                    else suggestPlayers(s, last);
                }
                case "edit" -> suggest(s, last, "clone", "change");
                case "roam" -> { if (args[1].equalsIgnoreCase("--group")) suggestGroups(s, last); }
                case "tp" -> {
                    if (args[1].equalsIgnoreCase("--group")) suggestGroups(s, last);
                    else if (args[1].equalsIgnoreCase("--all")) suggestPlayers(s, last);
                    else suggestPlayers(s, last);
                }
                case "patrol" -> suggestBots(s, last);
                case "group" -> {
                    if (args[1].equalsIgnoreCase("edit") || args[1].equalsIgnoreCase("remove")) suggestGroups(s, last);
                    else if (args[1].equalsIgnoreCase("add")) suggestGroups(s, last);
                }
            }

        } else if (args.length == 4) {
            // For fight --group the fourth token is the second group, so group names are offered
            // alongside players. Clone gets --random as its optional name.
            switch (args[0].toLowerCase()) {
                case "fight" -> {
                    if (args[1].equalsIgnoreCase("--group")) {
                        suggestGroups(s, last);
                        suggestPlayers(s, last);
                    } else {
                        suggestPlayers(s, last);
                    }
                }
                case "edit" -> { if (args[2].equalsIgnoreCase("clone")) suggest(s, last, "--random"); }
                case "group" -> {
                    if (args[1].equalsIgnoreCase("add")) suggestBots(s, last);
                    else if (args[1].equalsIgnoreCase("edit")) suggest(s, last, "remove", "change");
                }
            }
        } else if (args.length >= 5) {
            // From the fifth token on, fight keeps offering players for every further target.
            // group edit remove offers bot names at any later position.
            if (args[0].equalsIgnoreCase("fight")) {
                suggestPlayers(s, last);
            } else if (args[0].equalsIgnoreCase("group") && args[1].equalsIgnoreCase("edit") && args[3].equalsIgnoreCase("remove")) {
                suggestBots(s, last);
            }
        }

        // The list may be empty; its order is the order in which the suggest helpers added
        // entries.
        return s;
    }

    /**
     * Resolves each token from index from to the end, keeping the order typed and any duplicates.
     * Each name that is not online is reported to the sender at once and left out of the result.
     */
    private List<Player> parsePlayers(CommandSender sender, String[] args, int from) {
        List<Player> result = new ArrayList<>();
        for (int i = from; i < args.length; i++) {
            Player p = Bukkit.getPlayerExact(args[i]);
            if (p != null) result.add(p);
            else sender.sendMessage(PREFIX + RED + "Not online: " + args[i]);
        }
        return result;
    }

    /**
     * Joins the players' current names with commas for the confirmation line.
     */
    private String targetNames(List<Player> players) {
        return String.join(", ", players.stream().map(Player::getName).toList());
    }

    /**
     * The prefix must already be lower-case; options are compared in lower case but added in their
     * original spelling.
     */
    private void suggest(List<String> s, String prefix, String... options) {
        for (String o : options) if (o.toLowerCase().startsWith(prefix)) s.add(o);
    }

    /**
     * Matches bot names from the manager by lower-cased prefix and adds them as stored.
     */
    private void suggestBots(List<String> s, String prefix) {
        manager.getBotNames().stream()
            .filter(n -> n.toLowerCase().startsWith(prefix)).forEach(s::add);
    }

    /**
     * Group names, like bot names, are matched case-insensitively and suggested as stored.
     */
    private void suggestGroups(List<String> s, String prefix) {
        // Draws on the keys of the map that getGroups returns.
        manager.getGroups().keySet().stream()
            .filter(n -> n.toLowerCase().startsWith(prefix)).forEach(s::add);
    }

    /**
     * Offers every currently online player name that matches, in the order Bukkit returns them.
     */
    private void suggestPlayers(List<String> s, String prefix) {
        Bukkit.getOnlinePlayers().stream()
            .map(Player::getName)
            .filter(n -> n.toLowerCase().startsWith(prefix))
            .forEach(s::add);
    }

    /**
     * Clamps the requested spawn count to 1 through 50, and anything that fails to parse becomes
     * 1. Example: "0" gives 1, "200" gives 50, "abc" gives 1.
     */
    private int parseCount(String s) {
        try { int n = Integer.parseInt(s); return Math.min(50, Math.max(1, n)); }
        catch (Exception e) { return 1; }
    }

    /**
     * Shown when the patrol action is missing or unknown. It lists the five actions the patrol
     * switch handles.
     */
    private void sendPatrolUsage(CommandSender sender) {
        sender.sendMessage(PREFIX + YELLOW + "Patrol commands:");
        sender.sendMessage(WHITE + "  /fightbot patrol add <bot>    " + GRAY + "Add your location as next waypoint");
        sender.sendMessage(WHITE + "  /fightbot patrol start <bot>  " + GRAY + "Start patrolling");
        sender.sendMessage(WHITE + "  /fightbot patrol stop <bot>   " + GRAY + "Stop patrolling");
        sender.sendMessage(WHITE + "  /fightbot patrol clear <bot>  " + GRAY + "Remove all waypoints");
        sender.sendMessage(WHITE + "  /fightbot patrol list <bot>   " + GRAY + "List waypoints");
    }

    /**
     * Printed for every malformed tp form, listing all six target and destination combinations.
     */
    private void sendTpUsage(CommandSender sender) {
        sender.sendMessage(PREFIX + YELLOW + "/fightbot tp <bot> <player>");
        sender.sendMessage(PREFIX + YELLOW + "/fightbot tp <bot> <x> <y> <z>");
        sender.sendMessage(PREFIX + YELLOW + "/fightbot tp --group <group> <player>");
        sender.sendMessage(PREFIX + YELLOW + "/fightbot tp --group <group> <x> <y> <z>");
        sender.sendMessage(PREFIX + YELLOW + "/fightbot tp --all <player>");
        sender.sendMessage(PREFIX + YELLOW + "/fightbot tp --all <x> <y> <z>");
    }

    /**
     * Accepts anything Double.parseDouble accepts, including "1e3", "-0.5" and "NaN".
     */
    private boolean isDouble(String s) {
        // Used only to choose between the coordinate and player forms and to validate the
        // remaining coordinates. The caller parses the values again.
        try { Double.parseDouble(s); return true; }
        catch (Exception e) { return false; }
    }

    /**
     * General help printed for a bare or unknown subcommand.
     */
    private void sendUsage(CommandSender sender) {
        sender.sendMessage(PREFIX + YELLOW + "Commands:");
        sender.sendMessage(WHITE + "  /fightbot spawn <name|--random> [count]");
        sender.sendMessage(WHITE + "  /fightbot fight <bot|--all|--group <groups...>> <player...>");
        sender.sendMessage(WHITE + "  /fightbot stop  <bot|--all>");
        sender.sendMessage(WHITE + "  /fightbot remove <bot|--all>");
        sender.sendMessage(WHITE + "  /fightbot list");
        sender.sendMessage(WHITE + "  /fightbot edit <bot> <clone|change> <value|--random>");
        sender.sendMessage(WHITE + "  /fightbot group <create|add|list|edit|remove> ...");
    }

    /**
     * Printed when the group action, or the edit action under it, is missing or unknown.
     */
    private void sendGroupUsage(CommandSender sender) {
        sender.sendMessage(PREFIX + YELLOW + "Group commands:");
        sender.sendMessage(WHITE + "  /fightbot group create <name>");
        sender.sendMessage(WHITE + "  /fightbot group add <group> <bot>");
        sender.sendMessage(WHITE + "  /fightbot group list");
        sender.sendMessage(WHITE + "  /fightbot group edit <group> remove <bot>");
        sender.sendMessage(WHITE + "  /fightbot group edit <group> change <new name>");
        sender.sendMessage(WHITE + "  /fightbot group remove <group>");
    }
}
