/*
 * Checks the chariot bug fleeing from danger and carrying for BrainBugCarrySystem. Fleeing is
 * tested in two separate levels, one with primed TNT and one with a player, each 3 blocks from the
 * chariot. For carrying, a creative-mode player stands in as the brain bug that asks for carriers
 * through requestCarriers. The chariot must register and come close, follow when that entity
 * moves, drop out when it is removed, and then answer the next request.
 */
package mod.azure.arachnids.mob.chariotbug;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.ai.transport.BrainBugCarrySystem;
import mod.azure.arachnids.registry.EntityRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class ChariotBugTest {

    private static ChariotBug chariot(ServerLevel level) {
        // Spawns at the origin, which the distance checks are measured from.
        return TestWorld.spawn(level, EntityRegistry.CHARIOT_BUG.get(), 0, 0, 0);
    }

    @Test
    void fleesPrimedTntAndPlayers() {
        ServerLevel level = TestWorld.flat(30);
        ChariotBug chariot = chariot(level);
        PrimedTnt tnt = EntityType.TNT.create(level);
        // A 200-tick fuse outlasts the 60 ticks, so the TNT is still there to measure the distance
        // from.
        tnt.setFuse(200);
        tnt.moveTo(3, 0, 0, 0, 0);
        level.addFreshEntity(tnt);
        TestWorld.tick(level, 60);
        assertTrue(chariot.distanceTo(tnt) > 6, chariot.toString());

        ServerLevel other = TestWorld.flat(30);
        ChariotBug fleeing = chariot(other);
        Player player = TestWorld.player(other, 0, 3);
        TestWorld.tick(other, 60);
        assertTrue(fleeing.distanceTo(player) > 6, fleeing.toString());
    }

    @Test
    void carriesABrainBugThatWantsCarriers() {
        ServerLevel level = TestWorld.flat(30);
        ChariotBug chariot = chariot(level);
        Player brainBug = TestWorld.player(level, 12, 0);
        brainBug.setGameMode(GameType.CREATIVE);
        BrainBugCarrySystem carry = BrainBugCarrySystem.get();
        carry.requestCarriers(brainBug, 1);
        // Ticks until the chariot registers, at most 200.
        for (int i = 0; i < 200 && !carry.isRegistered(chariot); i++) level.tick();
        assertTrue(carry.isRegistered(chariot));
        assertTrue(chariot.distanceTo(brainBug) < 4, chariot.toString());

        // Moves the brain bug from (12, 0) to (12, 6). The chariot must keep up to within 2.5
        // blocks.
        brainBug.setPos(brainBug.getX(), 0, 6);
        TestWorld.tick(level, 100);
        assertTrue(carry.isRegistered(chariot));
        assertTrue(chariot.distanceTo(brainBug) < 2.5, chariot.toString());

        // Removal must free the chariot within one tick so the next request can claim it. That
        // request gets up to 300 ticks.
        brainBug.remove(Entity.RemovalReason.KILLED);
        level.tick();
        assertFalse(carry.isRegistered(chariot));
        Player next = TestWorld.player(level, -10, 0);
        next.setGameMode(GameType.CREATIVE);
        carry.requestCarriers(next, 1);
        for (int i = 0; i < 300 && !carry.isRegistered(chariot); i++) level.tick();
        assertSame(next, carry.brainBugOf(chariot));
    }
}
