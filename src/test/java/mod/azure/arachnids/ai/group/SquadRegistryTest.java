/*
 * Tests that hurting a squad member alerts a distant squad mate, which takes the attacker as its
 * target, while a mob of the same type that never joined the squad stays without one.
 */
package mod.azure.arachnids.ai.group;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.registry.EntityRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class SquadRegistryTest {

    @Test
    void squadTakesTheThreatAnAlertPrioritizes() {
        // A radius of 44 puts floor under both scorpion bugs at x = 40.
        ServerLevel level = TestWorld.flat(44);
        PlasmaBug plasma = TestWorld.spawn(level, EntityRegistry.PLASMA_BUG.get(), 0, 0, 0);
        // Beyond the alert radius and their own detection range, so only the squad can tell them.
        ScorpionBug mate = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 40, 0, 0);
        ScorpionBug outsider = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 40, 10, 0);
        // Any object serves as the squad key here. Both members join with this same instance.
        Object squad = new Object();
        SquadRegistry.get().join(plasma, squad);
        SquadRegistry.get().join(mate, squad);
        Player attacker = TestWorld.player(level, -4, 0);
        // A player-caused hit on the plasma bug raises the alert, and one level tick is enough for
        // the mate to take the target.
        plasma.hurt(plasma.damageSources().mobAttack(attacker), 1.0F);
        level.tick();
        assertSame(attacker, mate.getTarget());
        // The outsider stands at x 40, z 10, beside the mate, so squad membership is the only
        // difference between them.
        assertNull(outsider.getTarget());
    }
}
