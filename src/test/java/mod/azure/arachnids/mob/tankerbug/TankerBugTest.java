/*
 * Checks the tanker bug over time: idle wandering and picking up a target, the stomp with its
 * impact tick, falloff, knockback and cooldown, the flame with its damage interval and
 * mob-griefing fire, and burrowing with an ambush that survives a save and load. Attacks are read
 * from attack_controller through attack and AzCommand.history, and timing uses IMPACT_TICK and
 * ANIMATION_TICKS from TankerStompAction. Tests change the shared TankerConfigs through cfg, so
 * restore installs a fresh one after each test.
 */
package mod.azure.arachnids.mob.tankerbug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mod.azure.arachnids.CommonMod;
import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.ai.actions.tanker.TankerStompAction;
import mod.azure.arachnids.ai.heavy.HeavyMovement;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TankerBugTest {

    private final ArachnidsConfig.TankerConfigs cfg = TankerBug.config();

    @AfterEach
    void restore() {
        CommonMod.getConfig().tankerBug = new ArachnidsConfig.TankerConfigs();
    }

    /**
     * The last command played, normal_attack for the stomp and ranged for the flame in these
     * tests.
     */
    private static String attack(TankerBug bug) {
        return AzCommand.lastPlayed(bug, "attack_controller");
    }

    @Test
    void wandersThenTargetsAndAdvances() {
        ServerLevel level = TestWorld.flat(40);
        TankerBug bug = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 0.5, 0.5, 0);
        // A fixed seed makes the 300 idle ticks wander the same way on every run.
        bug.getRandom().setSeed(2);
        TestWorld.tick(level, 300);
        assertNull(bug.getTarget());
        assertFalse(bug.isAggressive());
        assertTrue(bug.position().distanceTo(new Vec3(0.5, 0, 0.5)) > 1.0, "wandered: " + bug.position());

        // A player 26 blocks ahead must be targeted within 20 ticks, and the bug must then close
        // more than 2 blocks in 60 ticks.
        Player player = TestWorld.player(level, bug.getX(), bug.getZ() + 26);
        TestWorld.tick(level, 20);
        assertSame(player, bug.getTarget());
        double before = bug.distanceTo(player);
        TestWorld.tick(level, 60);
        assertTrue(bug.distanceTo(player) < before - 2.0, before + " -> " + bug.distanceTo(player));
    }

    @Test
    void stompHitsOnImpactThenCoolsDownHoldingFacingAndLocksOutTheFlame() {
        ServerLevel level = TestWorld.flat(24);
        TankerBug bug = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 0.5, 0.5, 0);
        Player near = TestWorld.player(level, 0.5, 6.5);
        // The far player measures falloff: it must be hurt, but less than the near one.
        Player far = TestWorld.player(level, 0.5, 10.5);
        TestWorld.tick(level, 1);
        assertEquals("normal_attack", attack(bug));
        // Nothing lands before IMPACT_TICK; on that tick the near player takes the full
        // stompDamage.
        TestWorld.tick(level, TankerStompAction.IMPACT_TICK - 1);
        assertEquals(20.0F, near.getHealth());
        TestWorld.tick(level, 1);
        assertEquals(20.0F - cfg.stompDamage, near.getHealth(), 1.0E-4);
        assertTrue(far.getHealth() > near.getHealth() && far.getHealth() < 20.0F, "falloff: " + far.getHealth());
        assertTrue(near.getDeltaMovement().z > 0 && far.getDeltaMovement().z > 0, "knocked away");

        // The stomp ends; the player beside the bug is in stomp range while the stomp cools down.
        TestWorld.tick(level, TankerStompAction.ANIMATION_TICKS - TankerStompAction.IMPACT_TICK);
        // The far player is removed, and the near one is reset beside the bug at x=4.5 so that
        // only the cooldown can hold back the next stomp.
        far.discard();
        near.moveTo(4.5, 0, 0.5, 0, 0);
        near.setDeltaMovement(Vec3.ZERO);
        near.setHealth(20.0F);
        int history = AzCommand.history(bug).size();
        // For cooldown-1 ticks no command is added and the bug stays at (0.5, 0.5) while it turns
        // to face the player. The next tick brings the stomp.
        TestWorld.tick(level, cfg.stompCooldown - 1);
        assertEquals(history, AzCommand.history(bug).size(), "no attack while cooling down");
        assertEquals(0.5, bug.getX(), 1.0E-3);
        assertEquals(0.5, bug.getZ(), 1.0E-3);
        assertTrue(HeavyMovement.angleTo(bug, near) < 5.0F, "faces the player: " + bug.getYRot());
        TestWorld.tick(level, 1);
        assertEquals(history + 1, AzCommand.history(bug).size());
        assertEquals("normal_attack", attack(bug));

        // After this stomp the shared lockout keeps the flame back, though the player is in its range.
        TestWorld.tick(level, TankerStompAction.ANIMATION_TICKS);
        near.moveTo(bug.getX() + 14, 0, bug.getZ(), 0, 0);
        near.setDeltaMovement(Vec3.ZERO);
        // Nine ticks later the last command is still the stomp; on the tenth the flame starts.
        TestWorld.tick(level, 9);
        assertEquals("normal_attack", attack(bug));
        TestWorld.tick(level, 1);
        assertEquals("ranged", attack(bug));
    }

    @Test
    void flameBurnsAtItsIntervalAndLightsBlocksOnlyWithMobGriefing() {
        for (boolean griefing : new boolean[] {false, true}) {
            ServerLevel level = TestWorld.flat(32);
            level.getGameRules().getRule(GameRules.RULE_MOBGRIEFING).set(griefing, null);
            TankerBug bug = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 0.5, 0.5, 0);
            Player player = TestWorld.player(level, 0.5, 14.5);
            List<Integer> hits = new ArrayList<>();
            // Records the tick indices where one tick cost at least flameDamage.
            for (int t = 0; t < 60; t++) {
                float health = player.getHealth();
                TestWorld.tick(level, 1);
                if (health - player.getHealth() >= cfg.flameDamage) {
                    hits.add(t);
                }
            }
            assertTrue(hits.size() >= 2, hits.toString());
            for (int i = 1; i < hits.size(); i++) {
                // Consecutive flame hits must be exactly flameDamageInterval ticks apart.
                assertEquals(cfg.flameDamageInterval, hits.get(i) - hits.get(i - 1), hits.toString());
            }
            assertTrue(player.isOnFire());
            boolean fire = false;
            // Scans floor-level blocks in a strip from the bug to past the player. Fire must
            // appear only when mobGriefing is on.
            for (int x = -8; x <= 8; x++) {
                for (int z = 0; z <= 32; z++) {
                    fire |= level.getBlockState(new BlockPos(x, 0, z)).is(Blocks.FIRE);
                }
            }
            assertEquals(griefing, fire);
        }
    }

    @Test
    void burrowsHiddenAndImmuneThenAmbushesAfterASaveAndLoad() {
        // A chance of 1 makes the natural spawn burrow every time.
        cfg.burrowAmbushSpawnChance = 1.0F;
        ServerLevel level = TestWorld.flat(40);
        TankerBug natural = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 0.5, 0.5, 0);
        natural.finalizeSpawn(level, level.getCurrentDifficultyAt(natural.blockPosition()), MobSpawnType.NATURAL, null);
        // Spawned 31 blocks away and left idle, this tanker must burrow after burrowIdleTicks + 1
        // ticks.
        TankerBug idle = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), -30.5, 0.5, 0);
        assertTrue(natural.isBurrowed());
        assertFalse(idle.isBurrowed());
        TestWorld.tick(level, cfg.burrowIdleTicks + 1);
        assertTrue(idle.isBurrowed());

        // This player is not in the level yet, so it cannot set off the ambush until it is added
        // below.
        Player player = new Player(level);
        // A burrowed tanker refuses the hit, keeps full health, and is neither seen as an enemy
        // nor rendered.
        assertFalse(natural.hurt(natural.damageSources().mobAttack(player), 10.0F));
        assertEquals(cfg.health, natural.getHealth());
        assertFalse(natural.canBeSeenAsEnemy() || natural.shouldRender(0, 5, 0));

        // The burrowed state must come back from the saved tag into a fresh entity.
        TankerBug loaded = EntityRegistry.TANKER_BUG.get().create(level);
        loaded.load(natural.saveWithoutId(new CompoundTag()));
        natural.discard();
        level.addFreshEntity(loaded);
        assertTrue(loaded.isBurrowed());

        player.moveTo(0.5, 0, 6.5, 0, 0);
        level.addFreshEntity(player);
        int ticks = 0;
        // Waits up to 10 ticks for the player, 6 blocks away, to trigger emerging.
        while (!loaded.isEmerging() && ticks++ < 10) {
            TestWorld.tick(level, 1);
        }
        assertTrue(loaded.isEmerging());
        // The emerging stomp lands on the 40th tick, and emerging is over by the 58th. One tick
        // later the player becomes the target.
        TestWorld.tick(level, 39);
        assertEquals(20.0F, player.getHealth());
        TestWorld.tick(level, 1);
        assertTrue(player.getHealth() < 20.0F, "stomped on emerging");
        TestWorld.tick(level, 18);
        assertFalse(loaded.isEmerging() || loaded.isBurrowed());
        TestWorld.tick(level, 1);
        assertSame(player, loaded.getTarget());
    }
}
