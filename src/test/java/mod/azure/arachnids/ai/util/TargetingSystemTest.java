/*
 * Tests how the scorpion bug picks a target. In the first test, one tick must pick the survival
 * player 7 blocks away, passing over a creative player at 4 and a tanker bug at 6, and a player at
 * 10 loses on distance. In the second, an alert from a hurt plasma bug makes a scorpion take an
 * attacker it could not have detected itself.
 */
package mod.azure.arachnids.ai.util;

import static org.junit.jupiter.api.Assertions.assertSame;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.registry.EntityRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class TargetingSystemTest {

    @Test
    void picksNearestValidSkippingCreativePlayersAndArachnids() {
        ServerLevel level = TestWorld.flat(12);
        ScorpionBug scorpion = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 0, 0, 0);
        TestWorld.player(level, 0, 4).setGameMode(GameType.CREATIVE);
        TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), -6, 0, 0);
        Player near = TestWorld.player(level, 7, 0);
        TestWorld.player(level, 0, -10);
        level.tick();
        // Distances from the scorpion at the origin are 4 for the creative player, 6 for the
        // tanker, 7 for `near` and 10 for the last player. The result shows the first two are
        // skipped and the nearest of the rest wins.
        assertSame(near, scorpion.getTarget());
    }

    @Test
    void adoptsTheTargetAnAlertGave() {
        ServerLevel level = TestWorld.flat(40);
        PlasmaBug plasma = TestWorld.spawn(level, EntityRegistry.PLASMA_BUG.get(), 0, 0, 0);
        ScorpionBug defender = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 8, 0, 0);
        // Beyond the defender's detection range (32), within its pursuit range (48).
        Player attacker = TestWorld.player(level, -32, 0);
        // The call lands between two of the defender's retarget looks.
        TestWorld.tick(level, 5);
        plasma.hurt(plasma.damageSources().mobAttack(attacker), 1.0F);
        // Ten more ticks give the defender's next retarget look time to come after the call.
        TestWorld.tick(level, 10);
        assertSame(attacker, defender.getTarget());
    }
}
