/*
 * Checks the tanker bug's damage rules: direction and explosion multipliers, weak-point hits from
 * published hitboxes, the fall-damage threshold, pushing out players that overlap it, corpse
 * removal, and which bugs despawn far from players. Each hit is measured as health lost through
 * lost, with attackers placed by at, and expected values use the multipliers in TankerConfigs. The
 * expected values treat the bug at (0.5, 0.5) as facing +z: an attacker at z=8.5 is in front, one
 * at x=8.5 is to the side, and one at z=-7.5 is behind.
 */
package mod.azure.arachnids.mob.heavy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.colony.ColonyManager;
import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.mob.tankerbug.TankerBug;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.azurelib.common.hitbox.AzHitboxes;
import mod.azure.azurelib.common.hitbox.AzOrientedBox;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class HeavyDamageTest {

    private final ArachnidsConfig.TankerConfigs cfg = TankerBug.config();

    /**
     * Health before minus health after, so it is 0 when the hit does nothing.
     */
    private static float lost(TankerBug bug, DamageSource source, float amount) {
        float health = bug.getHealth();
        bug.hurt(source, amount);
        return health - bug.getHealth();
    }

    /**
     * The player is not added to the level. It only provides an attacker whose position sets the
     * hit direction.
     */
    private static Player at(ServerLevel level, double x, double z) {
        Player player = new Player(level);
        player.moveTo(x, 0, z, 0, 0);
        return player;
    }

    @Test
    void rearSideAndExplosionHitsTakeTheirMultipliers() {
        ServerLevel level = TestWorld.flat(8);
        TankerBug bug = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 0.5, 0.5, 0);
        // Armor and toughness are zeroed so each loss is the raw amount times its multiplier, e.g.
        // exactly 10 from the front.
        bug.getAttribute(Attributes.ARMOR).setBaseValue(0.0);
        bug.getAttribute(Attributes.ARMOR_TOUGHNESS).setBaseValue(0.0);
        assertEquals(10.0F, lost(bug, bug.damageSources().mobAttack(at(level, 0.5, 8.5)), 10.0F), 1.0E-4);
        assertEquals(10.0F * cfg.sideDamageMultiplier, lost(bug, bug.damageSources().mobAttack(at(level, 8.5, 0.5)), 10.0F), 1.0E-4);
        assertEquals(10.0F * cfg.rearDamageMultiplier, lost(bug, bug.damageSources().mobAttack(at(level, 0.5, -7.5)), 10.0F), 1.0E-4);
        // An explosion source with no entities carries no direction, so only the explosion
        // multiplier applies.
        assertEquals(10.0F * cfg.explosionDamageMultiplier, lost(bug, bug.damageSources().explosion(null, null), 10.0F), 1.0E-4);
    }

    @Test
    void weakPointHitTakesItsMultiplierAndBypassesPartOfTheArmorForThatHitOnly() {
        ServerLevel level = TestWorld.flat(8);
        TankerBug bug = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 0.5, 0.5, 0);
        DamageSource front = bug.damageSources().mobAttack(at(level, 0.5, 8.5));
        // One box covering the whole bounding box, so the hit lands inside it whichever part name
        // is published.
        AzOrientedBox box = AzOrientedBox.of(bug.getBoundingBox());
        AzHitboxes.publish(bug, Map.of("chest", box));
        float chest = lost(bug, front, 10.0F);
        AzHitboxes.publish(bug, Map.of("back_weakpoint", box));
        float weak = lost(bug, front, 10.0F);
        // Only the kept share of armor and toughness counts on a weak-point hit; with a bypass of
        // 0.25, 75% of each would still absorb.
        float keep = 1.0F - cfg.weakPointArmorBypass;
        assertEquals(CombatRules.getDamageAfterAbsorb(bug, 10.0F * cfg.weakPointMultiplier, front, bug.getArmorValue() * keep,
                (float) bug.getAttributeValue(Attributes.ARMOR_TOUGHNESS) * keep), weak, 1.0E-4);
        // The loss exceeds the chest loss times the multiplier only because less armor absorbs it.
        assertTrue(weak > chest * cfg.weakPointMultiplier, chest + " vs " + weak);
        // Publishing chest again shows that the bypass applied to that one hit and did not stay.
        AzHitboxes.publish(bug, Map.of("chest", box));
        assertEquals(chest, lost(bug, front, 10.0F), 1.0E-4);
    }

    @Test
    void shortFallsAreHarmlessSmallEntitiesArePushedOutAndTheCorpseGoesAfter80Ticks() {
        ServerLevel level = TestWorld.flat(16);
        TankerBug bug = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 0.5, 0.5, 0);
        // A 12-block fall returns false and does no damage, while 12.5 does damage, so the
        // threshold lies between them.
        assertFalse(bug.causeFallDamage(12.0F, 1.0F, bug.damageSources().fall()));
        assertEquals(bug.getMaxHealth(), bug.getHealth());
        assertTrue(bug.causeFallDamage(12.5F, 1.0F, bug.damageSources().fall()));
        assertTrue(bug.getHealth() < bug.getMaxHealth());

        // This player overlaps the bug's box and must be pushed clear within 6 ticks.
        Player player = TestWorld.player(level, 1.5, 1.0);
        TestWorld.tick(level, 6);
        assertFalse(bug.getBoundingBox().intersects(player.getBoundingBox()), "pushed out to " + player.position());

        // The corpse must still exist 79 ticks after death and be gone at tick 80.
        bug.hurt(bug.damageSources().generic(), 10000.0F);
        TestWorld.tick(level, 79);
        assertFalse(bug.isRemoved());
        TestWorld.tick(level, 1);
        assertTrue(bug.isRemoved());
    }

    @Test
    void farFromPlayersOnlyColonyMembersAndBuriedTankersStay() {
        ServerLevel level = TestWorld.flat(8);
        TankerBug roaming = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 0.5, 0.5, 0);
        TankerBug buried = TestWorld.spawn(level, EntityRegistry.TANKER_BUG.get(), 6.5, 0.5, 0);
        ScorpionBug member = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), -6.5, 0.5, 0);
        // Only the scorpion joins the colony; the two tankers stay outside it.
        ColonyManager.get().create(BlockPos.ZERO, 16).addMember(member);
        Player player = TestWorld.player(level, 0, 20);
        level.tick();
        // Burrowing happens while a player is 20 blocks away. The player is then moved 200 blocks
        // off, and one tick later only the roaming tanker is gone.
        buried.burrow();
        player.moveTo(0, 0, 200, 0, 0);
        level.tick();
        assertTrue(roaming.isRemoved());
        assertFalse(buried.isRemoved() || member.isRemoved());
    }
}
