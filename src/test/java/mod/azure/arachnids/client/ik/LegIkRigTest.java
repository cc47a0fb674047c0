/*
 * Tests the leg IK rig. The test builds a hand-made scorpion-like model, runs ScorpionAnimator
 * once on a freshly spawned scorpion bug, and measures each foot tip's height by chaining the
 * posed bone transforms. The level has a block raised under the left front foot and the floor
 * lowered under the right front foot. With the camera 60 blocks away, every tip stays at 0. With
 * the camera near, the tips must follow the block, the ledge and the flat ground, and the bones of
 * the leg named outside the rig's prefixes must keep zero rotation.
 */
package mod.azure.arachnids.client.ik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.client.animator.ScorpionAnimator;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.azurelib.common.cache.object.GeoCube;
import mod.azure.azurelib.common.model.AzBakedModel;
import mod.azure.azurelib.common.model.AzBone;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class LegIkRigTest {
    /** Leg name prefixes of the scorpion rig; the last leg is named so the rig can't find it. */
    static final String[] LEGS = {"lLeg1_", "rLeg1_", "lLeg2_", "xLeg2_"};

    /** Body "thighs" with four three-bone legs (hip, raised knee, foot) reaching the ground (y = 0). */
    static AzBakedModel model() {
        AzBone body = new AzBone("thighs", 0, 16, 0);
        for (int i = 0; i < 4; i++) {
            // Even indices sit at +x and odd indices at -x; the first two legs are at the front (z
            // 16) and the last two at the back. For example, i = 1 gives rLeg1_ at x -26, z 16.
            int s = i % 2 == 0 ? 1 : -1, z = i < 2 ? 16 : -16;
            AzBone foot = new AzBone(LEGS[i] + 3, s * 26, 12, z)
                    .addCube(GeoCube.box((s * 26 - 1) / 16f, 0, (z - 1) / 16f, (s * 26 + 1) / 16f, 0.75f, (z + 1) / 16f));
            // Each leg is a chain: hip at x ±6, y 16, then knee at ±18, y 24 (above the hip), then
            // foot.
            body.addChild(new AzBone(LEGS[i] + 1, s * 6, 16, z).addChild(new AzBone(LEGS[i] + 2, s * 18, 24, z).addChild(foot)));
        }
        return new AzBakedModel(List.of(body));
    }

    /** Height (model blocks) of a leg's foot tip, walking thighs, hip, knee, foot as the bones are posed. */
    static float tipY(AzBakedModel model, String leg) {
        Matrix4f m = new Matrix4f();
        AzBone b = null;
        for (String name : List.of("thighs", leg + 1, leg + 2, leg + 3)) {
            // The parent's pivot is used here, with zeros for the root body, so each step moves by
            // the bone's pivot relative to its parent's, plus its position. X position enters with
            // the opposite sign to Y and Z.
            float[] p = b == null ? new float[3] : new float[] {b.getPivotX(), b.getPivotY(), b.getPivotZ()};
            b = model.getBoneOrNull(name);
            m.translate((b.getPivotX() - p[0] - b.getPosX()) / 16, (b.getPivotY() - p[1] + b.getPosY()) / 16,
                    (b.getPivotZ() - p[2] + b.getPosZ()) / 16).rotateZ(b.getRotZ()).rotateY(b.getRotY()).rotateX(b.getRotX());
        }
        // The tip lies 0.75 below the foot pivot. Unposed, this gives 1 + 0 + 0.5 − 0.75 − 0.75 =
        // 0, which is the floor.
        return m.transformPosition(new Vector3f(0, -0.75f, 0)).y;
    }

    static List<Float> solve(ClientLevel level, AzBakedModel model, Vec3 camera) {
        // Each call sets the camera, builds a fresh animator and spawns another bug into the same
        // level.
        Minecraft.getInstance().gameRenderer.getMainCamera().setPosition(camera);
        ScorpionAnimator animator = new ScorpionAnimator();
        animator.context().boneCache().setBakedModel(model);
        animator.setCustomAnimations(TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 0, 0, 0), 0);
        List<Float> tips = new ArrayList<>();
        for (String leg : LEGS) tips.add(tipY(model, leg));
        return tips;
    }

    @Test
    void feetFollowStepAndLedgeWithinReachSkippingAMissingLeg() {
        ClientLevel level = new ClientLevel();
        TestWorld.floor(level, 6);
        // The model turns 180 degrees into the world: the left front foot stands near (-1.6, -1), the right front near (1.6, -1).
        level.setBlock(new BlockPos(-2, 0, -1), Blocks.STONE.defaultBlockState(), 3);
        for (int x = 1; x <= 2; x++) {
            for (int z = -2; z <= -1; z++) {
                level.setBlock(new BlockPos(x, -1, z), Blocks.AIR.defaultBlockState(), 3);
                level.setBlock(new BlockPos(x, -2, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        List<Float> far = solve(level, model(), new Vec3(60, 0, 0));
        // Rounding to four decimals makes a tip of -0.0 compare equal to 0f, because
        // `Float.equals` tells the two apart.
        assertEquals(List.of(0f, 0f, 0f, 0f), far.stream().map(y -> Math.round(y * 1e4f) / 1e4f).toList());

        AzBakedModel model = model();
        List<Float> tips = solve(level, model, new Vec3(0, 2, 8));
        assertEquals(1, tips.get(0), 0.1);
        // The right front foot reaches down toward the lowered floor, but only to between -0.75
        // and -1.05.
        assertTrue(tips.get(1) < -0.75 && tips.get(1) > -1.05, "ledge foot at " + tips.get(1));
        assertEquals(0, tips.get(2), 0.1);
        for (int i = 1; i <= 3; i++) {
            // The xLeg2_ bones do not match the rig's prefixes, so the animator leaves all three
            // at zero rotation.
            AzBone skipped = model.getBoneOrNull(LEGS[3] + i);
            assertEquals(List.of(0f, 0f, 0f), List.of(skipped.getRotX(), skipped.getRotY(), skipped.getRotZ()));
        }
    }
}
