/*
 * Checks how the plasma bug fights. It holds near its spawn anchor within a leash, fires a charged
 * artillery shell that arcs onto its target, and has that shot stopped by a roof, a wall or hits
 * to its sac during the charge. It also makes a close defensive pulse and calls bugs of other
 * kinds when hurt. Shots are detected through fired, which searches the level's recorded sounds,
 * and blasts through the explosion sound. Hitboxes published with AzHitboxes aim hits at the sac,
 * and AzCommand shows a cancelled charge. Distances and damage come from PlasmaConfigs.
 */
package mod.azure.arachnids.mob.plasmabug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.entity.projectile.PlasmaArtilleryShell;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.arachnids.registry.SoundRegistry;
import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.common.hitbox.AzHitboxes;
import mod.azure.azurelib.common.hitbox.AzOrientedBox;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PlasmaBugTest {

    private final ArachnidsConfig.PlasmaConfigs cfg = PlasmaBug.config();

    /**
     * True once the plasma firing sound has played anywhere in this level, so it cannot tell one
     * shot from another.
     */
    private static boolean fired(Level level) {
        return level.sounds.stream().anyMatch(s -> s.sound() == SoundRegistry.PLASMA_RANGE.get());
    }

    @Test
    void anchorsClosesInBeyondTheBandAndBacksOffInsideItWithinTheLeash() {
        ServerLevel level = TestWorld.flat(62);
        PlasmaBug bug = TestWorld.spawn(level, EntityRegistry.PLASMA_BUG.get(), 0.5, 0.5, 0);
        // The spawn point serves as the leash anchor for both checks below.
        Vec3 anchor = bug.position();
        Player player = TestWorld.player(level, 0.5, 60.5);
        TestWorld.tick(level, 200);
        assertSame(player, bug.getTarget());
        // The bug must move toward the player, which is 60 blocks away, to within 3 blocks of the
        // leash edge along z, without going more than 0.5 past the leash.
        assertTrue(bug.getZ() > anchor.z + cfg.leashRadius - 3.0, "closed in: " + bug.position());
        assertTrue(bug.position().distanceTo(anchor) <= cfg.leashRadius + 0.5, "leashed: " + bug.position());

        // With the player only 10 blocks ahead, inside the band, the bug must retreat more than 3
        // blocks and still stay leashed.
        player.moveTo(bug.getX(), 0, bug.getZ() + 10, 0, 0);
        double z = bug.getZ();
        TestWorld.tick(level, 300);
        assertTrue(bug.getZ() < z - 3.0, "backed off: " + bug.position());
        assertTrue(bug.position().distanceTo(anchor) <= cfg.leashRadius + 0.5, "leashed: " + bug.position());
    }

    @Test
    void artilleryShellArcsOntoThePlayerAfterTheCharge() {
        ServerLevel level = TestWorld.flat(40);
        PlasmaBug bug = TestWorld.spawn(level, EntityRegistry.PLASMA_BUG.get(), 0.5, 0.5, 0);
        Player player = TestWorld.player(level, 0.5, 24.5);
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0);
        player.setHealth(100.0F);
        TestWorld.tick(level, 1);
        // Glowing after one tick marks the start of the charge. The shot must not come within the
        // next 27 ticks but must come on the 29th tick.
        assertTrue(bug.isAttackGlowing());
        TestWorld.tick(level, 27);
        assertFalse(fired(level));
        TestWorld.tick(level, 1);
        assertTrue(fired(level));
        AABB around = bug.getBoundingBox().inflate(64);
        // Waits up to 100 ticks while any shell remains within 64 blocks, so the landing blast has
        // been recorded.
        for (int t = 0; t < 100 && !level.getEntitiesOfClass(PlasmaArtilleryShell.class, around, s -> true).isEmpty(); t++) {
            TestWorld.tick(level, 1);
        }
        // The first explosion sound marks where the shell landed; orElseThrow fails the test if
        // none played.
        Level.PlayedSound blast = level.sounds.stream().filter(s -> s.sound() == Level.EXPLODE_SOUND).findFirst().orElseThrow();
        assertTrue(blast.pos().distanceTo(player.position()) < 2.0, "landed at " + blast.pos());
        // Health was raised to 100, so the player can lose more than the direct damage without
        // dying, which shows the blast added to the hit.
        assertTrue(player.getHealth() < 100.0F - cfg.artilleryDirectDamage, "took " + player.getHealth());
    }

    @Test
    void roofWallOrSacHitsDuringTheChargeStopTheShot() {
        ServerLevel roofed = TestWorld.flat(40);
        PlasmaBug bug = TestWorld.spawn(roofed, EntityRegistry.PLASMA_BUG.get(), 0.5, 0.5, 0);
        // One stone block above the bug must hold the shot back while the bug keeps its target.
        roofed.setBlock(new BlockPos(0, 8, -4), Blocks.STONE.defaultBlockState(), 3);
        Player player = TestWorld.player(roofed, 0.5, 24.5);
        TestWorld.tick(roofed, 60);
        assertSame(player, bug.getTarget());
        assertFalse(fired(roofed));

        ServerLevel walled = TestWorld.flat(40);
        bug = TestWorld.spawn(walled, EntityRegistry.PLASMA_BUG.get(), 0.5, 0.5, 0);
        // A stone wall 9 wide and 16 high at z=12 stands between the bug and the player. The
        // target is set directly because of it.
        for (int x = -4; x <= 4; x++) {
            for (int y = 0; y < 16; y++) {
                walled.setBlock(new BlockPos(x, y, 12), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        player = TestWorld.player(walled, 0.5, 24.5);
        bug.setTarget(player);
        TestWorld.tick(walled, 60);
        assertSame(player, bug.getTarget());
        assertFalse(fired(walled));

        ServerLevel open = TestWorld.flat(40);
        bug = TestWorld.spawn(open, EntityRegistry.PLASMA_BUG.get(), 0.5, 0.5, 0);
        player = TestWorld.player(open, 0.5, 24.5);
        // A Butt box over the whole body makes every hit land on the sac.
        AzHitboxes.publish(bug, Map.of("Butt", AzOrientedBox.of(bug.getBoundingBox())));
        TestWorld.tick(open, 10);
        bug.hurt(bug.damageSources().mobAttack(player), 10.0F);
        TestWorld.tick(open, 1);
        assertTrue(bug.isAttackGlowing(), "a hit under the set damage leaves the charge on");
        // A smaller, 4-point hit must end the charge although the 10-point hit did not. The cancel
        // command then appears on attack_controller, and no shot follows for 40 ticks.
        bug.hurt(bug.damageSources().mobAttack(player), 4.0F);
        TestWorld.tick(open, 1);
        assertFalse(bug.isAttackGlowing());
        assertEquals(AzCommand.CANCEL, AzCommand.lastPlayed(bug, "attack_controller"));
        TestWorld.tick(open, 40);
        assertFalse(fired(open));
    }

    @Test
    void pulseHurtsAndKnocksAwayOnTheFourthTick() {
        ServerLevel level = TestWorld.flat(16);
        TestWorld.spawn(level, EntityRegistry.PLASMA_BUG.get(), 0.5, 0.5, 0);
        // The player stands 3.5 blocks from the bug and takes no pulse for the first 3 ticks.
        Player player = TestWorld.player(level, 0.5, 4.0);
        TestWorld.tick(level, 3);
        assertEquals(20.0F, player.getHealth());
        TestWorld.tick(level, 1);
        assertEquals(20.0F - cfg.defensivePulseDamage, player.getHealth(), 1.0E-4);
        // Positive z movement carries the player away from the bug at z=0.5.
        assertTrue(player.getDeltaMovement().z > 0, "knocked away");
    }

    @Test
    void hurtingItCallsANearbyBugOfAnotherKindAtMostOnceIn40Ticks() {
        ServerLevel level = TestWorld.flat(62);
        PlasmaBug bug = TestWorld.spawn(level, EntityRegistry.PLASMA_BUG.get(), 0.5, 0.5, 0);
        // A second plasma bug is 10 blocks away; as the same kind, it must not be called.
        PlasmaBug sameKind = TestWorld.spawn(level, EntityRegistry.PLASMA_BUG.get(), 0.5, -10.5, 0);
        ScorpionBug first = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), -10.5, 0.5, 0);
        // The player strikes from beyond the scorpions' detection range, so they do not find it by themselves.
        Player player = TestWorld.player(level, 0.5, 60.5);
        // No tick passes between the hit and the check, so the call happens inside hurt.
        bug.hurt(bug.damageSources().mobAttack(player), 1.0F);
        assertSame(player, first.getTarget());
        assertNull(sameKind.getTarget());

        // A second scorpion joins. A hit 39 ticks after the first call must not reach it, and one
        // at 40 ticks must, so the refused attempt did not restart the wait.
        ScorpionBug second = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 10.5, 0.5, 0);
        TestWorld.tick(level, 39);
        bug.hurt(bug.damageSources().mobAttack(player), 1.0F);
        assertNull(second.getTarget());
        TestWorld.tick(level, 1);
        bug.hurt(bug.damageSources().mobAttack(player), 1.0F);
        assertSame(player, second.getTarget());
    }
}
