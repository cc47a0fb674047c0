/*
 * Checks that bugs added to one colony act together: a member's attacker is passed to the other
 * members, a burrowed tanker stays out of that, and a chariot outside the colony radius walks back
 * in. Each test builds its own flat level, spawns the bugs, adds them through addMember on a
 * colony made by ColonyManager.get().create, then ticks the level and checks targets, removal and
 * position. The first test also checks the lookup both ways: a dead member no longer maps to a
 * colony, while the survivor still maps to the same one.
 */
package mod.azure.arachnids.colony;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.mob.chariotbug.ChariotBug;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.mob.tankerbug.TankerBug;
import mod.azure.arachnids.registry.EntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class BugColonyTest {

    @Test
    void hurtMemberSendsItsAttackerToTheOthers() {
        ServerLevel level = TestWorld.flat(42);
        TankerBug tanker = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), -5, 0, 0);
        ScorpionBug scorpion = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 5, 0, 0);
        // A radius of 20 around the origin covers both bugs, at x=-5 and x=5.
        BugColony colony = ColonyManager.get().create(BlockPos.ZERO, 20);
        colony.addMember(tanker);
        colony.addMember(scorpion);
        // Out of the bugs' detection range (32) but within their pursuit range (48).
        Player attacker = TestWorld.player(level, 40, 0), second = TestWorld.player(level, 40, 10);
        // One tick lets membership take effect. Both bugs must be persistent, and with the players
        // at least 35 blocks from the scorpion, it has no target of its own.
        level.tick();
        assertTrue(scorpion.isPersistenceRequired() && tanker.isPersistenceRequired());
        assertNull(scorpion.getTarget());

        // Only the tanker is hit, so the scorpion can get the attacker only through the colony.
        tanker.hurt(tanker.damageSources().mobAttack(attacker), 1.0F);
        level.tick();
        assertSame(attacker, scorpion.getTarget());
        // A live target is kept.
        tanker.hurt(tanker.damageSources().mobAttack(second), 1.0F);
        level.tick();
        assertSame(attacker, scorpion.getTarget());

        // A lethal generic hit. The 80 ticks are expected to cover death and removal, after which
        // the colony must drop the scorpion but keep the tanker.
        scorpion.hurt(scorpion.damageSources().generic(), 1000.0F);
        TestWorld.tick(level, 80);
        assertTrue(scorpion.isRemoved());
        assertNull(ColonyManager.get().colonyOf(scorpion));
        assertSame(colony, ColonyManager.get().colonyOf(tanker));
    }

    @Test
    void burrowedTankerRefusesTheDirective() {
        ServerLevel level = TestWorld.flat(42);
        TankerBug tanker = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), -5, 0, 0);
        ScorpionBug scorpion = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 5, 0, 0);
        BugColony colony = ColonyManager.get().create(BlockPos.ZERO, 20);
        colony.addMember(tanker);
        colony.addMember(scorpion);
        Player attacker = TestWorld.player(level, 40, 0);
        level.tick();
        // The tanker is burrowed before the scorpion is hit and only told to emerge afterwards, so
        // the directive reaches it while it is burrowed. After 60 ticks only the scorpion holds
        // the attacker.
        tanker.burrow();
        scorpion.hurt(scorpion.damageSources().mobAttack(attacker), 1.0F);
        tanker.startEmerging(null);
        TestWorld.tick(level, 60);
        assertSame(attacker, scorpion.getTarget());
        assertNull(tanker.getTarget());
    }

    @Test
    void chariotOutsideTheRadiusWalksBackIn() {
        ServerLevel level = TestWorld.flat(20);
        ChariotBug chariot = TestWorld.spawn(level, EntityRegistry.CHARIOT_BUG.get(), 15, 0, 0);
        BlockPos home = new BlockPos(0, 0, 0);
        // A radius-6 colony with the chariot spawned 15 blocks out. The loop stops as soon as the
        // chariot is inside and is capped at 200 ticks, so a failure ends instead of spinning.
        ColonyManager.get().create(home, 6).addMember(chariot);
        for (int i = 0; i < 200 && chariot.position().horizontalDistance() > 6; i++) level.tick();
        assertTrue(chariot.position().horizontalDistance() <= 6, chariot.toString());
    }
}
