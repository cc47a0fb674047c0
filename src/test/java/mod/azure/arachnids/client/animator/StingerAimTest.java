package mod.azure.arachnids.client.animator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.azure.arachnids.TestWorld;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.azurelib.common.model.AzBakedModel;
import mod.azure.azurelib.common.model.AzBone;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class StingerAimTest {

    @Test
    void stingerTurnsTowardTargetCappedAndEasedThenLetsGo() {
        ClientLevel level = new ClientLevel();
        TestWorld.floor(level, 12);
        // The camera stands a few blocks from the bug.
        Minecraft.getInstance().gameRenderer.getMainCamera().setPosition(new Vec3(0, 2, 8));
        ScorpionBug bug = TestWorld.spawn(level, EntityRegistry.SCORPION_BUG.get(), 0, 0, 0);
        // The stinger sits behind the body (model +z is world -z at yaw 0) and points backwards; the target is
        // 90 degrees off to the side.
        AzBone stinger = new AzBone("stinger", 0, 16, 24);
        ScorpionAnimator animator = new ScorpionAnimator();
        animator.context().boneCache().setBakedModel(new AzBakedModel(List.of(stinger)));
        bug.setAimTarget(TestWorld.player(level, 10, -1.5));
        float last = 0;
        for (int tick = 0; tick < 12; tick++) {
            level.tick();
            animator.setCustomAnimations(bug, 0);
            float angle = (float) Math.toDegrees(swing(stinger));
            // Each tick turns further, never past 45 degrees; 0.001 allows float error.
            assertTrue(angle > last && angle <= 45.001f, "tick " + tick + ": " + angle);
            last = angle;
        }
        // After 12 ticks it is past 40, so the turn eases up to the cap rather than reaching it at
        // once.
        assertTrue(last > 40, "eased in to " + last);
        Vector3f aim = rotation(stinger).transform(new Vector3f(0, 0, 1));
        // Both components past 0.65, near the 0.707 of an even 45-degree split between forward and
        // model -x.
        assertTrue(aim.x < -0.65f && aim.z > 0.65f, "turned toward the target (model -x): " + aim);

        bug.setAimTarget(null);
        level.tick();
        animator.setCustomAnimations(bug, 0);
        // Without a target the stinger is left at rest while the aim weight eases down, not to zero at once.
        assertEquals(0, swing(stinger), 1e-6);
        bug.setAimTarget(level.players().get(0));
        level.tick();
        animator.setCustomAnimations(bug, 0);
        // One tick after the target returns it is already past 30 degrees, so the eased weight was
        // kept rather than reset.
        assertTrue(Math.toDegrees(swing(stinger)) > 30);
    }

    /** The stinger's turn away from its rest pose, in radians. */
    static float swing(AzBone bone) {
        return rotation(bone).angle();
    }

    static Quaternionf rotation(AzBone bone) {
        // Built Z, Y, X from the bone's angles, so angle() is the total turn whatever the axis.
        return new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX());
    }
}
