/*
 * Builds six fixed hitbox sets, one per mob model, each assembled once when the class is first
 * initialized by chaining builder calls and ending with build(). An entry is either a bare name,
 * taking the default box, or a name with a lambda that adjusts that box: inflate grows it,
 * anchorAtPivot with size and offset places a box of set dimensions, damageMultiplier scales hits
 * on it, and tag labels it with one of the string constants. The two-string form lets several
 * entries share a second name, as brain and base both use main, and face uses mouth. Mirrored left
 * and right entries keep equal sizes and flip only the sign of the x offset, as the plates at 21.5
 * and -21.5 do, so edit both sides together. Several offsets are half a size on the same axis,
 * such as brain's 27.5 of 55 and base's -4 of 8, so check the offset whenever a size changes.
 */
package mod.azure.arachnids.mob;

import mod.azure.azurelib.common.hitbox.AzHitboxSet;

/**
 * Hitbox sets for the Arachnids mobs. All hitbox definitions live here so weak points and
 * part tags can be edited in one place.
 *
 * <p>Each set maps model bones to hitboxes. Some are sized and offset from a bone's pivot,
 * and some carry a damage multiplier and a part tag.
 */
public final class ArachnidHitboxes {

	/** Tag for weak points. */
	public static final String WEAK_POINT = "weak_point";

	/** Tag for heads and head parts. */
	public static final String HEAD = "head";

	/** Tag for legs and limbs. */
	public static final String LEG = "leg";

	/** Tag for wings. */
	public static final String WING = "wing";

	/** Tag for armor plates. */
	public static final String ARMOR = "armor";

	/** Tag for pincers and forelimbs. */
	public static final String PINCER = "pincer";

	/** Tag for proboscis parts. */
	public static final String PROBOSCIS = "proboscis";

	/** Tag for tails and stingers. */
	public static final String TAIL = "tail";

	/** Tag for plasma sacs. */
	public static final String PLASMA_SAC = "plasma_sac";

	/**
	 * Scale for every entry tagged LEG in all six sets, including the tanker's arm and hand parts.
	 * No LEG entry here lacks it. At 0.5F a 10-point hit scales to 5. The tanker's small arms and
	 * antennas are tagged HEAD and carry no multiplier, so they keep full damage. Because this is
	 * a compile-time constant, its value is fixed before any set field initializer runs, whatever
	 * its place in the class.
	 */
	private static final float LEG_MULTIPLIER = 0.5F;
	/**
	 * Used only by the hopper's two wings and the plasma bug's nine wing entries, and every
	 * WING-tagged entry pairs with it. It is kept apart from the leg and armor scales, though all
	 * three are 0.5F, so wings can be tuned without touching legs. An 8-point hit on a wing scales
	 * to 4.
	 */
	private static final float WING_MULTIPLIER = 0.5F;
	/**
	 * Applies only to the brain bug's six side plates, which come in three left and right pairs on
	 * different parent names. Each plate also carries the ARMOR tag. Changing this value changes
	 * all six plates and nothing else, since no other set references it. A 12-point hit on a plate
	 * scales to 6.
	 */
	private static final float ARMOR_MULTIPLIER = 0.5F;

	/**
	 * Used by the brain bug's face entry alone, so a 10-point hit there scales to 20. The tanker's
	 * two WEAK_POINT entries set no multiplier, which means the WEAK_POINT tag by itself changes
	 * no damage in this class. Any extra damage must come from a multiplier like this one, or from
	 * whatever reads the tag.
	 */
	private static final float FACE_MULTIPLIER = 2.0F;

	/**
	 * The private constructor leaves only the static members to use. Reading one of the set fields
	 * starts class initialization, which builds all six sets in declaration order. The String tag
	 * constants are compile-time constants that are inlined at their use sites, so reading them
	 * does not trigger that initialization.
	 */
	private ArachnidHitboxes() {
	}

	/**
	 * Warrior and worker. Jaws are tagged {@value #HEAD}; every leg part is tagged
	 * {@value #LEG} and takes reduced damage, with the lower segments inflated.
	 */
	public static final AzHitboxSet WARRIOR_WORKER = AzHitboxSet.builder()
		.add("core")
		.add("body", "head", h -> h)
		.add("topJaw1", h -> h.tag(HEAD))
		.add("topJaw2", h -> h.tag(HEAD))
		.add("lowJaw", h -> h.tag(HEAD))
		// Front legs
		.add("lLeg1_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_3", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_4", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_5", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_6", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_7", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_8", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		// Rear legs
		.add("lLeg2_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_3", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_4", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_3", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_4", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.build();

	/**
	 * Hopper. Same layout as the warrior and worker, with two lower jaw parts and a pair of
	 * wings tagged {@value #WING}.
	 */
	public static final AzHitboxSet HOPPER = AzHitboxSet.builder()
		.add("core")
		.add("body", "head", h -> h)
		.add("topJaw1", h -> h.tag(HEAD))
		.add("topJaw2", h -> h.tag(HEAD))
		.add("lowJaw2", h -> h.tag(HEAD))
		.add("lowJaw3", h -> h.tag(HEAD))
		// Wings take reduced damage.
		.add("lWing2", h -> h.inflate(0.5F).damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("rWing2", h -> h.inflate(0.5F).damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("lLeg1_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_3", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_4", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_5", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_6", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_7", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_8", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_3", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_4", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_3", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_4", h -> h.inflate(1.0F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.build();

	/**
	 * Brain bug. The face is a weak point taking extra damage, the side plates are armor
	 * taking reduced damage, and the brain, base and front body are sized boxes placed from
	 * their bones' pivots.
	 */
	public static final AzHitboxSet BRAIN_BUG = AzHitboxSet.builder()
		.add("face", "mouth", h -> h
			.anchorAtPivot()
			.size(19F, 17F, 4F)
			.offset(-0.5F, 3.6F, -1F)
			.damageMultiplier(FACE_MULTIPLIER)
			.tag(WEAK_POINT))
		.add("brainSucker1", h -> h.inflate(1F).tag(PROBOSCIS))
		.add("brainSucker2", h -> h
			.anchorAtPivot()
			.size(4F, 20F, 5.5F)
			.offset(0F, -9.9F, 1.5F)
			.tag(PROBOSCIS))
		.add("brain", "main", h -> h
			.anchorAtPivot()
			.size(38F, 55F, 30F)
			.offset(0F, 27.5F, -16F))
		.add("base", "main", h -> h
			.anchorAtPivot()
			.size(34F, 8F, 35F)
			.offset(0F, -4F, -17.5F))
		.add("body00_lower", "body00", h -> h
			.anchorAtPivot()
			.size(30F, 27F, 29F)
			.offset(0F, 5.5F, 14.25F))
		.add("body00_upper", "body00", h -> h
			.anchorAtPivot()
			.size(36F, 41F, 30F)
			.offset(0F, 26.5F, 14F))
		.add("body01")
		.add("body02")
		.add("plate_front_l", "bone", h -> h
			.anchorAtPivot()
			.size(5F, 43F, 28F)
			.offset(21.5F, 0.5F, 1F)
			.damageMultiplier(ARMOR_MULTIPLIER)
			.tag(ARMOR))
		.add("plate_front_r", "bone", h -> h
			.anchorAtPivot()
			.size(5F, 43F, 28F)
			.offset(-21.5F, 0.5F, 1F)
			.damageMultiplier(ARMOR_MULTIPLIER)
			.tag(ARMOR))
		.add("plate_mid_l", "bone2", h -> h
			.anchorAtPivot()
			.size(4F, 32F, 30F)
			.offset(20F, 23F, 14F)
			.damageMultiplier(ARMOR_MULTIPLIER)
			.tag(ARMOR))
		.add("plate_mid_r", "bone2", h -> h
			.anchorAtPivot()
			.size(4F, 32F, 30F)
			.offset(-20F, 23F, 14F)
			.damageMultiplier(ARMOR_MULTIPLIER)
			.tag(ARMOR))
		.add("plate_rear_l", "bone3", h -> h
			.anchorAtPivot()
			.size(5F, 24F, 18F)
			.offset(17.5F, 19F, 9F)
			.damageMultiplier(ARMOR_MULTIPLIER)
			.tag(ARMOR))
		.add("plate_rear_r", "bone3", h -> h
			.anchorAtPivot()
			.size(5F, 24F, 18F)
			.offset(-17.5F, 19F, 9F)
			.damageMultiplier(ARMOR_MULTIPLIER)
			.tag(ARMOR))
		.add("lPinsir1", h -> h.tag(PINCER))
		.add("lPinsir2", h -> h
			.anchorAtPivot()
			.size(4F, 8.7F, 9.6F)
			.offset(0F, -3.8F, -3.5F)
			.tag(PINCER))
		.add("lPinsir3", h -> h
			.anchorAtPivot()
			.size(3F, 11.9F, 6.4F)
			.offset(0F, 5.9F, -1.4F)
			.tag(PINCER))
		.add("lPinsir4", h -> h.inflate(1F).tag(PINCER))
		.add("rPinsir1", h -> h.tag(PINCER))
		.add("rPinsir2", h -> h
			.anchorAtPivot()
			.size(4F, 8.7F, 9.6F)
			.offset(0F, -3.8F, -3.5F)
			.tag(PINCER))
		.add("rPinsir3", h -> h
			.anchorAtPivot()
			.size(3F, 11.9F, 6.4F)
			.offset(0F, 5.9F, -1.4F)
			.tag(PINCER))
		.add("rPinsir4", h -> h.inflate(1F).tag(PINCER))
		.add("lLeg1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg3_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg3_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg3_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg3_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg3_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg3_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg4_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg4_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg4_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg4_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg4_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg4_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg5_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg5_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg5_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg5_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg5_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg5_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.build();

	/**
	 * Tanker. Has two weak points, one under the head and one on the back; antennas and small
	 * arms count as head parts, while arms and legs take reduced damage.
	 */
	public static final AzHitboxSet TANKER = AzHitboxSet.builder()
		.add("main")
		.add("chest")
		.add("neck", h -> h.tag(HEAD))
		.add("head", h -> h.tag(HEAD))
		// Weak point under the head, also counted as part of the head.
		.add("head_underside", "head", h -> h
			.anchorAtPivot()
			.size(30F, 4F, 22F)
			.offset(-2F, -19.5F, -13F)
			.tag(WEAK_POINT)
			.tag(HEAD))
		.add("back_weakpoint", "main", h -> h
			.anchorAtPivot()
			.size(14F, 4F, 14F)
			.offset(0F, 17F, 38F)
			.tag(WEAK_POINT))
		.add("lAntenna", h -> h.inflate(1.0F).tag(HEAD))
		.add("rAntenna", h -> h.inflate(1.0F).tag(HEAD))
		.add("lSmallArm1", h -> h.inflate(1.0F).tag(HEAD))
		.add("lSmallArm2", h -> h.inflate(1.0F).tag(HEAD))
		.add("rSmallArm1", h -> h.inflate(1.0F).tag(HEAD))
		.add("rSmallArm2", h -> h.inflate(1.0F).tag(HEAD))
		.add("lArm1_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lArm1_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lArm1_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lHand1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lArm2_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lArm2_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lArm2_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lhand2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rArm1_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rArm1_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rArm1_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rHand1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rArm2_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rArm2_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rArm2_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rhand2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_1", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_2", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_1", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_2", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg3_1", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg3_2", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg3_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg4_1", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg4_2", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg4_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_1", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_2", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_1", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_2", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg3_1", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg3_2", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg3_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg4_1", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg4_2", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg4_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.build();

	/**
	 * Scorpion. Arms are tagged {@value #PINCER}, the tail segments and stinger
	 * {@value #TAIL}, and the legs take reduced damage.
	 */
	public static final AzHitboxSet SCORPION = AzHitboxSet.builder()
		.add("thighs")
		.add("chest")
		.add("head", h -> h.tag(HEAD))
		.add("lJaw", h -> h.tag(HEAD))
		.add("rJaw", h -> h.tag(HEAD))
		.add("lArm1", h -> h.tag(PINCER))
		.add("lArm2", h -> h.tag(PINCER))
		.add("lArm3", h -> h.tag(PINCER))
		.add("rArm1", h -> h.tag(PINCER))
		.add("rArm2", h -> h.tag(PINCER))
		.add("rArm3", h -> h.tag(PINCER))
		// Tail segments
		.add("tail1", h -> h.tag(TAIL))
		.add("tail2", h -> h.tag(TAIL))
		.add("tail3", h -> h.tag(TAIL))
		.add("tail4", h -> h.tag(TAIL))
		.add("tail5", h -> h.tag(TAIL))
		.add("tail6", h -> h.tag(TAIL))
		// Stinger
		.add("stinger", h -> h.tag(TAIL))
		.add("lLeg1_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_3", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.build();

	/**
	 * Plasma bug. The abdomen segments are tagged {@value #PLASMA_SAC}; wings and legs take
	 * reduced damage.
	 */
	public static final AzHitboxSet PLASMA = AzHitboxSet.builder()
		.add("body")
		.add("neck", h -> h.tag(HEAD))
		.add("head", h -> h.tag(HEAD))
		.add("Butt", h -> h.tag(PLASMA_SAC))
		.add("Butt2", h -> h.tag(PLASMA_SAC))
		.add("Butt3", h -> h.tag(PLASMA_SAC))
		.add("Butt4", h -> h.tag(PLASMA_SAC))
		.add("Butt5", h -> h.tag(PLASMA_SAC))
		.add("Butt6", h -> h.tag(PLASMA_SAC))
		.add("Butt7", h -> h.tag(PLASMA_SAC))
		.add("lWing1", h -> h.damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("lWing2", h -> h.damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("lWing3", h -> h.damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("rWing1", h -> h.damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("rWing2", h -> h.damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("rWing3", h -> h.damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("lowWing1", h -> h.damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("lowWing2", h -> h.damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("lowWing3", h -> h.damageMultiplier(WING_MULTIPLIER).tag(WING))
		.add("lLeg1_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg1_Foot", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg2_Foot", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg3_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg3_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg3_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg3_Foot", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg4_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg4_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg4_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("lLeg4_Foot", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg1_Foot", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg2_Foot", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg3_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg3_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg3_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg3_Foot", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg4_1", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg4_2", h -> h.damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg4_3", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.add("rLeg4_Foot", h -> h.inflate(1F).damageMultiplier(LEG_MULTIPLIER).tag(LEG))
		.build();
}
