/*
 * Drives the plug-in through StandInServer the way a player would: each test types console lines,
 * then checks the printed replies and the zombies' positions, targets and equipment. type()
 * empties the shared output buffer before each batch, so an assertion sees only what that batch
 * printed. Targets and walking are checked after "tick" lines, because FightBotManager's retarget
 * and patrol tasks first run at once and then every 10 ticks. start() and stop() build and end a
 * fresh server around each test, so no bots carry over between tests.
 */
package com.example.fightbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.event.entity.EntityTargetEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import standin.StandInZombie;

/** Each job as a player types it into the stand-in server, which loads the plug-in from plugin.yml. */
class FightBotTest {
    /**
     * Every printed line lands here; type() resets it, and tests that call out.toString() after
     * type() read the same batch again.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // Autoflush is on so each reply is in the buffer as soon as it is printed, before type()
        // reads it.
        server = new StandInServer(new PrintStream(out, true));
        server.start();
    }

    @AfterEach
    void stop() { server.stop(); }

    /** Handles the console lines and returns what they printed. */
    private String type(String... lines) {
        // Clearing first keeps earlier batches out of the returned text.
        out.reset();
        for (String line : lines) server.handle(line);
        return out.toString();
    }

    private StandInZombie zombie(String name) { return (StandInZombie) server.entity(name); }

    private String targetOf(String bot) {
        // A zombie with no target gives null rather than throwing, so tests can assertNull after a
        // fight ends.
        return zombie(bot).getTarget() == null ? null : zombie(bot).getTarget().getName();
    }

    @Test
    void spawnListAndRemove() {
        assertTrue(type("move 5 64 5", "/fightbot spawn Bob").contains("Spawned Bob. Right-click in Creative to equip."));
        // A single spawn uses index 0, so spawnBot adds no offset and the zombie stands on the
        // player's x of 5.
        assertEquals(5, zombie("Bob").getLocation().getX());
        assertTrue(type("/fightbot spawn Bob").contains("Bot 'Bob' already exists."));
        assertTrue(type("/fightbot spawn --random 2").contains("Spawned: Bot"));
        // Bob comes first because the bot list keeps spawn order.
        assertTrue(type("/fightbot list").contains("Bots (3): Bob, Bot"));
        // The second remove fails because removeBot already dropped Bob from the list.
        assertTrue(type("/fightbot remove Bob", "/fightbot remove Bob").contains("Removed Bob.\n[Steve] [FightBot] No bot 'Bob'."));
        assertTrue(type("/fightbot remove --all", "/fightbot list").contains("Removed 2 bots.\n[Steve] [FightBot] No active bots."));
        // After removing every bot only one entity is left, so no zombie outlived its record.
        assertEquals(1, server.entities.size());
    }

    @Test
    void batchSpreadsOutAndDisableRemovesBots() {
        type("/fightbot spawn --random 6");
        // spawnBot's offsets for indices 0 to 5 are (0,0), (2,0), (4,0), (6,0), (8,0) and (0,2),
        // so six bots give six distinct x,z pairs.
        assertEquals(6, server.entities.stream().map(e -> e.getLocation().getX() + "," + e.getLocation().getZ()).distinct().count());
        server.stop();
        // Stopping the server disables the plug-in, whose onDisable removes every bot.
        assertEquals(1, server.entities.size());
    }

    @Test
    void onlyOperatorsAndPlayersWhereNeeded() {
        assertTrue(type("console fightbot spawn Bob").contains("[console] [FightBot] Players only."));
        // The reply prefix shows the command ran as Alex after the join.
        assertTrue(type("join Alex", "/fightbot list").contains("[Alex] [FightBot] No permission."));
        assertEquals("[]\n", type("tab /fightbot "));
    }

    @Test
    void tabCompletion() {
        type("/fightbot spawn Bob", "/fightbot group create Red");
        assertEquals("[roam]\n", type("tab /fightbot RO"));
        assertEquals("[Red]\n", type("tab /fightbot roam --group r"));
        assertEquals("[Bob]\n", type("tab /fightbot group add Red b"));
        // After a group name both group Red and player Steve are offered.
        assertEquals("[Red, Steve]\n", type("tab /fightbot fight --group Red "));
    }

    @Test
    void fightKeepsToLivingTargetsInOrder() {
        type("join Alex", "join Steve", "/fightbot spawn Bob", "/fightbot spawn Ann");
        // Nobody is skipped as not online, so Bob's targets are Steve then Alex in the order
        // typed.
        assertTrue(type("/fightbot fight Bob Steve Nobody Alex").contains("Not online: Nobody\n[Steve] [FightBot] Bob fighting: Steve, Alex"));
        // The retarget task's first run has no delay, so one tick is enough to aim Bob at Steve.
        type("tick 1");
        assertEquals("Steve", targetOf("Bob"));
        // Within one 10-tick period retarget finds Steve invalid, removes him from the list and
        // takes Alex.
        type("kill Steve", "tick 10");
        assertEquals("Alex", targetOf("Bob"));
        type("kill Alex", "tick 10");
        // With no target left retarget calls endFight, which clears the zombie's target.
        assertNull(targetOf("Bob"));
        assertTrue(type("/fightbot fight --all Alex").contains("2 bots fighting: Alex"));
        assertTrue(type("/fightbot fight Joe Alex").contains("No bot 'Joe'."));
    }

    @Test
    void groupFightsGroupAndStop() {
        type("/fightbot spawn Bob", "/fightbot spawn Ann", "/fightbot spawn Cid", "/fightbot group create Red",
            "/fightbot group create Blue", "/fightbot group add Red Bob", "/fightbot group add Blue Ann", "/fightbot group add Blue Cid");
        assertTrue(type("/fightbot fight --group Red Green").contains("No group 'Green'."));
        // Red has one bot and Blue two, so setGroupVsGroup counts 1 + 2 = 3; Bob targets Ann then
        // Cid, and Ann and Cid each target Bob.
        assertTrue(type("/fightbot fight --group Red Blue").contains("3 bots engaged — Red vs Blue"));
        type("tick 1");
        assertEquals("Ann", targetOf("Bob"));
        assertEquals("Bob", targetOf("Cid"));
        // removeBot takes Ann's zombie away, so Bob's next retarget run drops her and moves on to
        // Cid.
        type("/fightbot remove Ann", "tick 10");
        assertEquals("Cid", targetOf("Bob"));
        // stop ends Bob's fight at once, while Ann is already gone from the bot list.
        assertTrue(type("/fightbot stop Bob", "/fightbot stop Ann").contains("Bob stopped.\n[Steve] [FightBot] No bot 'Ann'."));
        // The extra ticks check that no retarget task is left to aim Bob again.
        type("tick 10");
        assertNull(targetOf("Bob"));
        assertTrue(type("/fightbot stop --all").contains("All bots stopped."));
        assertNull(targetOf("Cid"));
    }

    @Test
    void cloneAndRename() {
        type("move 3 64 0", "/fightbot spawn Bob", "/fightbot group create Red", "/fightbot group add Red Bob",
            "/fightbot fight Bob Steve", "/fightbot patrol add Bob");
        assertTrue(type("/fightbot edit Bob clone Kid").contains("Cloned Bob → Kid"));
        // The clone spawns at the source zombie's own location with index 0, so it shares Bob's x
        // of 3.
        assertEquals(3, zombie("Kid").getLocation().getX());
        assertTrue(type("/fightbot edit Bob clone Kid").contains("Bot 'Kid' already exists."));
        type("/fightbot patrol start Bob", "tick 1");
        // Bob is both fighting and patrolling here, so renameBot has to restart both tasks on the
        // new record.
        assertTrue(type("/fightbot edit Bob change Max").contains("Renamed Bob → Max"));
        // bots.set keeps the renamed bot in Bob's place, so Max lists before Kid, and the group
        // entry becomes Max.
        assertTrue(type("/fightbot list", "/fightbot group list").contains("Bots (2): Max, Kid\n[Steve] [FightBot] Groups:\n[Steve]   Red (1): Max"));
        // stop ends only the fight, so the patrol keeps running; the new record shares the old
        // waypoint list, so the point at x 20 joins the first one at x 3.
        type("/fightbot stop Max", "/fightbot fight Max Steve", "move 20 64 0", "/fightbot patrol add Max", "tick 11");
        assertEquals("Steve", targetOf("Max"));
        // The zombie starts next to waypoint 1 at x 3, so patrol advances the index to the new
        // waypoint at x 20 and walks it there.
        assertTrue(zombie("Max").getLocation().getX() > 3);
        assertTrue(type("/fightbot edit Bob change Max").contains("No bot 'Bob'."));
        assertTrue(type("/fightbot edit Max change Kid").contains("Bot 'Kid' already exists."));
    }

    @Test
    void groups() {
        type("/fightbot spawn Bob", "/fightbot spawn Ann");
        assertTrue(type("/fightbot group create Red", "/fightbot group create Red").contains("Group Red created.\n[Steve] [FightBot] Group 'Red' already exists."));
        assertTrue(type("/fightbot group add Red Bob", "/fightbot group add Red Bob").contains("Added Bob to Red\n[Steve] [FightBot] Bob is already in Red."));
        assertTrue(type("/fightbot group add Blue Bob", "/fightbot group add Red Joe").contains("No group 'Blue'.\n[Steve] [FightBot] No bot 'Joe'."));
        type("/fightbot group add Red Ann", "/fightbot group create Blue");
        assertTrue(type("/fightbot group edit Red remove Ann", "/fightbot group edit Red remove Ann").contains("Removed Ann from Red\n[Steve] [FightBot] Ann is not in Red."));
        assertTrue(type("/fightbot group edit Red change Blue", "/fightbot group edit Red change Green").contains("Group 'Blue' already exists.\n[Steve] [FightBot] Renamed group Red → Green"));
        // renameGroup rebuilds the map in order, so Green keeps Red's first place ahead of Blue.
        assertTrue(type("/fightbot group list").contains("Groups:\n[Steve]   Green (1): Bob\n[Steve]   Blue (0): \n"));
        assertTrue(type("/fightbot group remove Green", "/fightbot group remove Green").contains("Removed group Green\n[Steve] [FightBot] No group 'Green'."));
    }

    @Test
    void roamStopsTheFight() {
        type("/fightbot spawn Bob", "/fightbot spawn Ann", "/fightbot group create Red", "/fightbot group add Red Ann",
            "/fightbot fight --all Steve", "tick 1");
        // roamBot first calls stopFighting, which clears Bob's target and leaves Ann's fight
        // alone.
        assertTrue(type("/fightbot roam Bob").contains("Bob is now roaming. It will retaliate if hit."));
        assertNull(targetOf("Bob"));
        assertEquals("Steve", targetOf("Ann"));
        // Red exists with one living member, so forGroup returns 1; Blue does not exist, so it
        // returns -1 and the error is shown.
        assertTrue(type("/fightbot roam --group Red", "/fightbot roam --group Blue").contains("1 bots in Red are now roaming.")
            && out.toString().contains("No group 'Blue'."));
        assertNull(targetOf("Ann"));
        assertTrue(type("/fightbot roam --all", "/fightbot roam Joe").contains("2 bots are now roaming.")
            && out.toString().contains("No bot 'Joe'."));
    }

    @Test
    void teleport() {
        type("/fightbot spawn Bob", "/fightbot spawn Ann", "/fightbot group create Red", "/fightbot group add Red Ann");
        assertTrue(type("/fightbot tp Bob 7 70 -2").contains("Bob teleported to 7.0, 70.0, -2.0"));
        assertEquals(-2, zombie("Bob").getLocation().getZ());
        assertTrue(type("move 9 64 9", "/fightbot tp --group Red Steve").contains("1 bots teleported to Steve"));
        assertEquals(9, zombie("Ann").getLocation().getZ());
        assertTrue(type("console fightbot tp --all 1 2 3").contains("[console] [FightBot] 2 bots teleported to 1.0, 2.0, 3.0"));
        assertEquals(2, zombie("Ann").getLocation().getY());
        assertTrue(type("/fightbot tp --group Blue 1 2 3", "/fightbot tp Joe Steve", "/fightbot tp Bob Joe")
            .contains("No group 'Blue'.\n[Steve] [FightBot] No bot 'Joe'.\n[Steve] [FightBot] Player 'Joe' not online."));
        // Splitting with limit -1 gives one more piece than there are matches, so 4 pieces means
        // the usage text appears three times, once per malformed line.
        assertEquals(4, type("/fightbot tp Bob 1 x 3", "/fightbot tp --group Red 1 2 x", "/fightbot tp --all 1 2 x")
            .split("tp --all <x> <y> <z>", -1).length);
    }

    @Test
    void patrolWalksWaypointsInTurn() {
        type("/fightbot spawn Bob");
        assertTrue(type("/fightbot patrol start Bob").contains("Bob has no waypoints."));
        type("move 4 64 0", "/fightbot patrol add Bob", "move 4 64 4");
        // Waypoints are stored as clones of the player's location, so moving afterwards does not
        // change the first one.
        assertTrue(type("/fightbot patrol add Bob", "/fightbot patrol list Bob").contains("Waypoint #2 added for Bob")
            && out.toString().contains("#1 4.0, 64.0, 0.0\n[Steve]   #2 4.0, 64.0, 4.0"));
        assertTrue(type("/fightbot patrol start Bob").contains("Bob is now patrolling 2 waypoints."));
        type("tick 20");
        // With the zombie within 1.5 blocks of waypoint 1, patrol moves the index on to waypoint
        // 2.
        assertEquals(4, zombie("Bob").getLocation().getX());
        type("tick 20");
        assertEquals(4, zombie("Bob").getLocation().getZ());
        type("tick 20");
        // After the last waypoint the index wraps: (1 + 1) % 2 = 0, sending Bob back to z 0.
        assertEquals(0, zombie("Bob").getLocation().getZ());
        assertTrue(type("/fightbot patrol stop Bob", "tick 20").contains("Bob patrol stopped."));
        // stopPatrol cancels the task and stops pathfinding, so the zombie stays put through the
        // extra ticks.
        assertEquals(0, zombie("Bob").getLocation().getZ());
        assertTrue(type("/fightbot patrol clear Bob", "/fightbot patrol list Bob").contains("No patrol points for Bob"));
        assertTrue(type("/fightbot patrol stop Joe").contains("No bot 'Joe'."));
    }

    @Test
    void equipInCreativeOnlyAndCloneCarriesIt() {
        type("/fightbot spawn Bob", "rightclick Bob");
        // Outside Creative, onInteract returns early, so no inventory is opened.
        assertNull(server.player.open);
        type("gamemode creative", "rightclick Bob", "put 0 DIAMOND_HELMET", "put 1 IRON_CHESTPLATE", "put 4 IRON_SWORD", "close");
        type("rightclick Bob");
        // Emptying slot 1 checks that equip takes the chestplate off, not just that it puts items
        // on.
        server.player.open.setItem(1, null);
        type("close", "/fightbot edit Bob clone Kid");
        // Equipment prints in equip's slot order: helmet, chestplate, leggings, boots, main hand,
        // off hand, matching inventory slots 0 to 5.
        assertEquals("[DIAMOND_HELMET, null, null, null, IRON_SWORD, null]", zombie("Bob").getEquipment().toString());
        // cloneBot copies the inventory contents and calls equip, so Kid wears what Bob wears.
        assertEquals("[DIAMOND_HELMET, null, null, null, IRON_SWORD, null]", zombie("Kid").getEquipment().toString());
    }

    @Test
    void roamingBotHitsBack() {
        // Only Bob is roaming, so onDamage starts a fight with the hitter for him and ignores the
        // hit on Ann.
        type("/fightbot spawn Bob", "/fightbot spawn Ann", "/fightbot roam Bob", "hit Bob", "hit Ann", "tick 1");
        assertEquals("Steve", targetOf("Bob"));
        assertNull(targetOf("Ann"));
    }

    private boolean targetCancelled(String bot, String target) {
        // The event is built and sent directly so the test can read whether FightBotListener
        // cancelled it.
        EntityTargetEvent event = new EntityTargetEvent(zombie(bot), target == null ? null : server.entity(target));
        server.callEvent(event);
        return event.isCancelled();
    }

    @Test
    void botTargetsOnlyWhatItWasTold() {
        type("join Alex", "join Steve", "/fightbot spawn Bob", "/fightbot fight Bob Alex");
        assertFalse(targetCancelled("Bob", "Alex"));
        assertTrue(targetCancelled("Bob", "Steve"));
        type("/fightbot stop Bob");
        // stop clears the targets list, so even Alex is refused afterwards.
        assertTrue(targetCancelled("Bob", "Alex"));
        // A null target is never cancelled, so a bot may always drop its target.
        assertFalse(targetCancelled("Bob", null));
    }

    @Test
    void deadBotIsGone() {
        type("/fightbot spawn Bob", "/fightbot spawn Ann", "/fightbot spawn Cid", "/fightbot group create Red", "/fightbot group create Blue",
            "/fightbot group add Red Bob", "/fightbot group add Blue Ann", "/fightbot group add Blue Cid", "/fightbot fight --group Red Blue",
            "tick 1", "kill Ann", "tick 10");
        // Ann's death reaches onDeath, which forgets her, and Bob's next retarget run moves on to
        // Cid.
        assertEquals("Cid", targetOf("Bob"));
        // forget also removed Ann from Blue, leaving Cid as its only member.
        assertTrue(type("/fightbot list", "/fightbot group list").contains("Bots (2): Bob, Cid")
            && out.toString().contains("Blue (1): Cid"));
    }
}
