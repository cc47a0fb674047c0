/*
 * Checks the scorpion bug's pincers and its leading plasma bolt. Pincer damage is checked two
 * ways. In the first, both pincers land together when the attack animation reaches its strike. In
 * the second, the published lArm2 and rArm3 boxes decide which pincer touches the player. The
 * tests change the shared ScorpionConfigs through cfg, so restore installs a fresh one after each
 * test.
 */
package mod.azure.arachnids.mob.scorpionbug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.ai.actions.scorpion.ScorpionPincerAction;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.entity.projectile.ScorpionPlasmaBolt;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.common.hitbox.AzHitboxes;
import mod.azure.azurelib.common.hitbox.AzOrientedBox;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ScorpionBugTest {

    private final ArachnidsConfig.ScorpionConfigs cfg = ScorpionBug.config();

    @AfterEach
    void restore() {
        CommonMod.getConfig().scorpionBug = new ArachnidsConfig.ScorpionConfigs();
    }

    @Test
    void advancesToPincerRangeWhereBothPincersStrikeByAngle() {
        ServerLevel level = TestWorld.flat(24);
        ScorpionBug bug = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 0.5, 0.5, 0);
        Player player = TestWorld.player(level, 0.5, 7.5);
        // Waits up to 60 ticks for the first command on attack_controller.
        for (int t = 0; t < 60 && AzCommand.lastPlayed(bug, "attack_controller") == null; t++) {
            TestWorld.tick(level, 1);
        }
        assertEquals("normal_attack", AzCommand.lastPlayed(bug, "attack_controller"));
        // Starting 7.5 blocks from the player, the bug must have moved past z=1.5 and be within
        // pincer range.
        assertTrue(bug.getZ() > 1.5 && ScorpionPincerAction.inRange(bug, player), "advanced: " + bug.position());
        // No damage after 11 ticks; on the 12th, both pincers land as one pincer hit scaled by 1
        // plus the combined multiplier. For example, 4 damage with a multiplier of 0.5 would take
        // 6.
        TestWorld.tick(level, 11);
        assertEquals(20.0F, player.getHealth());
        TestWorld.tick(level, 1);
        assertEquals(20.0F - cfg.pincerDamage * (1.0F + cfg.combinedPincerMultiplier), player.getHealth(), 1.0E-4);
    }

    @Test
    void publishedPincerBoxesStrikeAndTheSecondTakesTheCombinedMultiplier() {
        ServerLevel level = TestWorld.flat(24);
        ScorpionBug bug = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 0.5, 0.5, 0);
        Player player = TestWorld.player(level, 0.5, 4.5);
        // This box spans z 3 to 20 and covers the player at z=4.5. The rArm3 box sits far behind
        // the bug at -9, so at first only lArm2 lands.
        AzOrientedBox ahead = AzOrientedBox.of(new AABB(-2, 0, 3, 3, 3, 20));
        AzHitboxes.publish(bug, Map.of("lArm2", ahead, "rArm3", AzOrientedBox.of(new AABB(-9, 0, -9, -8, 1, -8))));
        TestWorld.tick(level, 11);
        assertEquals(20.0F - cfg.pincerDamage, player.getHealth(), 1.0E-4);
        // Both boxes now cover the player, so the second pincer adds its combined share on the
        // next tick.
        AzHitboxes.publish(bug, Map.of("lArm2", ahead, "rArm3", ahead));
        TestWorld.tick(level, 1);
        assertEquals(20.0F - cfg.pincerDamage * (1.0F + cfg.combinedPincerMultiplier), player.getHealth(), 1.0E-4);
    }

    @Test
    void boltLedToAStrafingPlayerHitsIt() {
        // Explosion power 0 means only the bolt's direct damage counts.
        cfg.plasmaExplosionPower = 0.0F;
        ServerLevel level = TestWorld.flat(32);
        TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 0.5, 0.5, 0);
        Player player = TestWorld.player(level, 0.5, 16.5);
        for (int t = 0; t < 60 && player.getHealth() == 20.0F; t++) {
            // The player strafes 0.25 along x each tick, so a bolt aimed where the player stands
            // would miss; only a led shot hits.
            player.setDeltaMovement(0.25, player.getDeltaMovement().y, 0);
            TestWorld.tick(level, 1);
        }
        assertEquals(20.0F - cfg.plasmaDirectDamage, player.getHealth(), 1.0E-4);
        assertTrue(player.getLastDamageSource().getDirectEntity() instanceof ScorpionPlasmaBolt);
    }
}
