/*
 * Tests MovementUtils with a chariot bug standing at block centre (0.5, 0.5), yaw -90, that wants
 * to move EAST (0.1 along +x). `findSafeMovement` takes a one-element int array as the remembered
 * turning side, and the tests read it back after the call. Getting the same EAST instance back
 * means the move was accepted unchanged. Any other vector means it was turned or stopped.
 */
package mod.azure.arachnids.ai.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.mob.chariotbug.ChariotBug;
import mod.azure.arachnids.registry.EntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MovementUtilsTest {

    /**
     * There is one shared instance so `assertSame` can tell an untouched move from a rebuilt one.
     */
    private static final Vec3 EAST = new Vec3(0.1, 0, 0);

    private static ChariotBug chariot(ServerLevel level) {
        return TestWorld.spawn(level, EntityRegistry.CHARIOT_BUG.get(), 0.5, 0.5, -90);
    }

    /**
     * Builds a wall across x, from z -5 to 5, `height` blocks tall on top of the floor.
     */
    private static void column(ServerLevel level, int x, int height) {
        for (int z = -5; z <= 5; z++) {
            for (int y = 0; y < height; y++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
        }
    }

    @Test
    void stepsUpLedgesButTurnsFromFireWallsAndCliffsAndStopsWhenBoxedIn() {
        ServerLevel level = TestWorld.flat(5);
        column(level, 2, 1);
        ChariotBug mob = chariot(level);
        int[] bias = {0};
        // A one-block ledge is within the step height, unless it burns.
        assertSame(EAST, MovementUtils.findSafeMovement(mob, EAST, bias));
        level.setBlock(new BlockPos(2, 1, 0), Blocks.FIRE.defaultBlockState(), 3);
        // This uses a fresh side array, so whatever side this fire check records does not reach
        // `bias`, which the two-high wall check reads next.
        assertNotSame(EAST, MovementUtils.findSafeMovement(mob, EAST, new int[] {0}));
        column(level, 2, 2);
        // A wall two blocks high is beyond the step height, so the move is turned aside.
        Vec3 turned = MovementUtils.findSafeMovement(mob, EAST, bias);
        assertEquals(0.1, turned.length(), 1.0E-6);
        // The length stays 0.1, so x < 0.06 means the move turned more than about 53 degrees from
        // east (cos 53° ≈ 0.6). A negative z gives the side recorded as 1.
        assertTrue(turned.x < 0.06 && turned.z < 0, turned.toString());
        assertEquals(1, bias[0]);

        // No ground ahead is a cliff; the remembered side -1 is tried first.
        ServerLevel cliff = TestWorld.flat(5);
        for (int x = 2; x <= 5; x++) {
            // This removes the floor from x 2 to 5, leaving ground only from x -5 to 1, a drop
            // about 1.5 blocks ahead of the mob.
            for (int z = -5; z <= 5; z++) cliff.setBlock(new BlockPos(x, -1, z), Blocks.AIR.defaultBlockState(), 3);
        }
        int[] left = {-1};
        Vec3 away = MovementUtils.findSafeMovement(chariot(cliff), EAST, left);
        // With the remembered side -1, the turn goes toward +z, the opposite of the side-1 case
        // above, and the side stays -1.
        assertTrue(away.x < 0.06 && away.z > 0, away.toString());
        assertEquals(-1, left[0]);

        // On a lone pillar every way is a drop.
        ServerLevel pillar = new ServerLevel();
        pillar.setBlock(new BlockPos(0, -1, 0), Blocks.STONE.defaultBlockState(), 3);
        assertSame(Vec3.ZERO, MovementUtils.findSafeMovement(chariot(pillar), EAST, new int[] {0}));
    }

    @Test
    void bendsAwayFromLitTnt() {
        ServerLevel level = TestWorld.flat(5);
        ChariotBug mob = chariot(level);
        // The lit TNT sits 3 blocks east of the mob, at (3.5, 0.5).
        PrimedTnt tnt = EntityType.TNT.create(level);
        tnt.moveTo(3.5, 0, 0.5, 0, 0);
        level.addFreshEntity(tnt);
        Vec3 bent = MovementUtils.steerAwayFromDangerEntities(mob, new Vec3(0, 0, 0.1));
        // The move toward +z is bent toward -x, away from the TNT, while its length of 0.1 is
        // kept.
        assertTrue(bent.x < 0 && bent.z > 0, bent.toString());
        assertEquals(0.1, bent.length(), 1.0E-6);
    }
}
