/*
 * Checks plasma projectile impact, blast and save behaviour. A ScorpionPlasmaBolt or
 * PlasmaArtilleryShell is made from its registered type, given its warhead with configure and a
 * start point and direction with launch, then added to the level and ticked. The third test reads
 * the four configure arguments back as directDamage, explosionPower, breaksBlocks and setsFire,
 * which fixes their order. Results are judged by health, last damage source, removed state, block
 * state and the sounds the level records.
 */
package mod.azure.arachnids.entity.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.mob.tankerbug.TankerBug;
import mod.azure.arachnids.registry.EntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PlasmaProjectileTest {

    @Test
    void hitDealsDirectDamageThenExplodesSparingArachnidsAndTheShooter() {
        ServerLevel level = TestWorld.flat(16);
        Player shooter = TestWorld.player(level, 2.5, 1.5);
        // The victim stands on the bolt's +z path from (0.5, 1, 0.5). Health is raised to 100 so
        // that both the direct 5 and the blast can land without killing it.
        Player victim = TestWorld.player(level, 0.5, 5.5);
        victim.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0);
        victim.setHealth(100.0F);
        // A tanker placed near the impact point must end at full health, because arachnids are
        // spared by the blast.
        TankerBug bystander = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 4.5, 6.5, 0);
        ScorpionPlasmaBolt bolt = EntityRegistry.SCORPION_BOLT.get().create(level);
        bolt.setOwner(shooter);
        bolt.configure(5.0F, 3.0F, false, false);
        bolt.launch(new Vec3(0.5, 1.0, 0.5), new Vec3(0.0, 0.0, 1.0));
        level.addFreshEntity(bolt);
        TestWorld.tick(level, 6);
        assertTrue(bolt.isRemoved());
        // Losing more than 5 from 100 means the blast added to the direct hit.
        assertTrue(victim.getHealth() < 100.0F - 5.0F, "direct hit and blast: " + victim.getHealth());
        assertTrue(victim.getLastDamageSource().is(DamageTypeTags.IS_EXPLOSION));
        // 20 is a player's default full health, so the shooter took nothing from its own bolt.
        assertEquals(20.0F, shooter.getHealth());
        assertEquals(bystander.getMaxHealth(), bystander.getHealth());
    }

    @Test
    void blocksBreakOnlyWhenTheWarheadMayAndMobGriefingIsOnAndAGroundBlastHurtsABodyBeside() {
        // Each pair is {warhead may break blocks, mobGriefing on}. Only the first case should
        // clear the floor block, while the player beside is hurt in all three cases.
        for (boolean[] c : new boolean[][] {{true, true}, {true, false}, {false, true}}) {
            ServerLevel level = TestWorld.flat(8);
            level.getGameRules().getRule(GameRules.RULE_MOBGRIEFING).set(c[1], null);
            Player beside = TestWorld.player(level, 2.5, 0.5);
            PlasmaArtilleryShell shell = EntityRegistry.PLASMA_SHELL.get().create(level);
            // Direct damage 0, so any health the player beside loses comes from the blast alone.
            shell.configure(0.0F, 3.0F, c[0], false);
            // Lands on the floor's top face about two blocks from the player, a hair inside it by rounding.
            shell.launch(new Vec3(0.5, 3.2, 0.2), new Vec3(0.0, -1.0, 0.126));
            level.addFreshEntity(shell);
            TestWorld.tick(level, 5);
            assertTrue(shell.isRemoved());
            // Block (0,-1,0) is the floor under the landing point.
            assertEquals(c[0] && c[1], level.getBlockState(new BlockPos(0, -1, 0)).isAir());
            assertTrue(beside.getHealth() < 20.0F, "blast beside: " + beside.getHealth());
        }
    }

    @Test
    void warheadAndAgeSurviveASaveAndItDetonatesWhenItsLifetimeRunsOut() {
        // A level with no floor gives the bolt nothing to hit, so only its lifetime can end the
        // flight.
        ServerLevel level = new ServerLevel();
        ScorpionPlasmaBolt bolt = EntityRegistry.SCORPION_BOLT.get().create(level);
        bolt.configure(5.0F, 1.0F, true, false);
        bolt.launch(new Vec3(0.0, 10.0, 0.0), new Vec3(0.0, 0.01, 0.0));
        level.addFreshEntity(bolt);
        // Ten ticks of age are taken before the save. The loaded copy must keep that age: it still
        // exists after lifetime()-10 more ticks and is gone one tick later.
        TestWorld.tick(level, 10);
        ScorpionPlasmaBolt loaded = EntityRegistry.SCORPION_BOLT.get().create(level);
        loaded.load(bolt.saveWithoutId(new CompoundTag()));
        // The original is discarded so that only the loaded bolt can make the explosion sound
        // checked at the end.
        bolt.discard();
        level.addFreshEntity(loaded);
        assertEquals(5.0F, loaded.directDamage);
        assertEquals(1.0F, loaded.explosionPower);
        assertTrue(loaded.breaksBlocks);
        assertFalse(loaded.setsFire);
        TestWorld.tick(level, loaded.lifetime() - 10);
        assertFalse(loaded.isRemoved());
        TestWorld.tick(level, 1);
        assertTrue(loaded.isRemoved());
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == Level.EXPLODE_SOUND));
    }
}
