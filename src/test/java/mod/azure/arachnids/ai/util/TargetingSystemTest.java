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
        assertSame(near, scorpion.getTarget());
    }

    @Test
    void adoptsTheTargetAnAlertGave() {
        ServerLevel level = TestWorld.flat(12);
        PlasmaBug plasma = TestWorld.spawn(level, EntityRegistry.PLASMA_BUG.get(), 0, 0, 0);
        ScorpionBug defender = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 8, 0, 0);
        TestWorld.player(level, 8, 5);
        Player attacker = TestWorld.player(level, -8, 0);
        plasma.hurt(plasma.damageSources().mobAttack(attacker), 1.0F);
        level.tick();
        assertSame(attacker, defender.getTarget());
    }
}
