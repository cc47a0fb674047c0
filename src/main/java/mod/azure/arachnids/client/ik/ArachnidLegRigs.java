/*
 * Holds one leg IK rig per arachnid body type, each built once through LegIkRig's builder. Each
 * rig is described by a body bone name, a list of named legs given by two model bone names each,
 * and tuning numbers. The animators call apply on these static instances every frame, so a single
 * rig object serves every entity of its type. Changing a value here changes it for all of them at
 * once.
 */
package mod.azure.arachnids.client.ik;

import mod.azure.arachnids.mob.plasmabug.PlasmaBug;
import mod.azure.arachnids.mob.scorpionbug.ScorpionBug;
import mod.azure.arachnids.mob.tankerbug.TankerBug;

import net.minecraft.world.entity.PathfinderMob;

/** Named data for each arachnid leg rig. Mechanics live in {@link LegIkRig}. */
public final class ArachnidLegRigs {

    /**
     * Typed for any PathfinderMob and has four legs. It sets fewer options than the other rigs, so
     * reachFromLegLength, footRadius, iterations and response stay at whatever the builder uses
     * when they are not called.
     */
    public static final LegIkRig<PathfinderMob> WARRIOR_WORKER =
        LegIkRig.<PathfinderMob>builder()
            .body("core")
            .leg("left_front", "lLeg1_1", "lLeg1_4")
            .leg("right_front", "rLeg1_5", "rLeg1_8")
            .leg("left_rear", "lLeg2_1", "lLeg2_4")
            .leg("right_rear", "rLeg2_1", "rLeg2_4")
            .reach(1.25f, 0.75f)
            .maxJointBend(70f)
            .bodyTilt(20f, 0.75f)
            .bodyHeight(0.35f)
            .build();

    /**
     * Twelve limbs: four arms ending at finger bones and eight legs. Its tuning numbers match
     * PLASMA exactly; only the bones differ.
     */
    public static final LegIkRig<TankerBug> TANKER =
        LegIkRig.<TankerBug>builder()
            .body("main")
            .leg("left_arm_front", "lArm1_1", "lHand1_Finger1")
            .leg("right_arm_front", "rArm1_1", "rhand1_Finger1")
            .leg("left_arm_rear", "lArm2_1", "lHand2_Finger1")
            .leg("right_arm_rear", "rArm2_1", "rHand2_Finger1")
            .leg("left_leg_1", "lLeg1_1", "lLeg1_3")
            .leg("right_leg_1", "rLeg1_1", "rLeg1_3")
            .leg("left_leg_2", "lLeg2_1", "lLeg2_3")
            .leg("right_leg_2", "rLeg2_1", "rLeg2_3")
            .leg("left_leg_3", "lLeg3_1", "lLeg3_3")
            .leg("right_leg_3", "rLeg3_1", "rLeg3_3")
            .leg("left_leg_4", "lLeg4_1", "lLeg4_3")
            .leg("right_leg_4", "rLeg4_1", "rLeg4_3")
            .reach(1.5f, 1.0f)
            .reachFromLegLength(0.5f, 0.35f)
            .footRadius(0.4f)
            .maxJointBend(90f)
            .iterations(10)
            .bodyTilt(30f, 0.85f)
            .bodyHeight(0.6f)
            .response(0.45f)
            .build();

    /**
     * Four legs on the "thighs" body. Its tuning is the tanker's, except for a body tilt of 32
     * instead of 30 and a response of 0.5 instead of 0.45.
     */
    public static final LegIkRig<ScorpionBug> SCORPION =
        LegIkRig.<ScorpionBug>builder()
            .body("thighs")
            .leg("left_front", "lLeg1_1", "lLeg1_3")
            .leg("right_front", "rLeg1_1", "rLeg1_3")
            .leg("left_rear", "lLeg2_1", "lLeg2_3")
            .leg("right_rear", "rLeg2_1", "rLeg2_3")
            .reach(1.5f, 1.0f)
            .reachFromLegLength(0.5f, 0.35f)
            .footRadius(0.4f)
            .maxJointBend(90f)
            .iterations(10)
            .bodyTilt(32f, 0.85f)
            .bodyHeight(0.6f)
            .response(0.5f)
            .build();

    /**
     * Eight legs ending at foot bones, tuned identically to TANKER.
     */
    public static final LegIkRig<PlasmaBug> PLASMA =
        LegIkRig.<PlasmaBug>builder()
            .body("body")
            .leg("left_1", "lLeg1_1", "lLeg1_Foot")
            .leg("right_1", "rLeg1_1", "rLeg1_Foot")
            .leg("left_2", "lLeg2_1", "lLeg2_Foot")
            .leg("right_2", "rLeg2_1", "rLeg2_Foot")
            .leg("left_3", "lLeg3_1", "lLeg3_Foot")
            .leg("right_3", "rLeg3_1", "rLeg3_Foot")
            .leg("left_4", "lLeg4_1", "lLeg4_Foot")
            .leg("right_4", "rLeg4_1", "rLeg4_Foot")
            .reach(1.5f, 1.0f)
            .reachFromLegLength(0.5f, 0.35f)
            .footRadius(0.4f)
            .maxJointBend(90f)
            .iterations(10)
            .bodyTilt(30f, 0.85f)
            .bodyHeight(0.6f)
            .response(0.45f)
            .build();

    /**
     * Not instantiable; the class exists only to hold the rig constants.
     */
    private ArachnidLegRigs() {
    }
}
