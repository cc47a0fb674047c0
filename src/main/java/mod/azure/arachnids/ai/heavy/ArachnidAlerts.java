package mod.azure.arachnids.ai.heavy;

import mod.azure.arachnids.ai.group.SquadRegistry;
import mod.azure.arachnids.ai.util.TargetingUtils;
import mod.azure.arachnids.util.ModTags;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

/**
 * Calls nearby arachnids of other types to defend a threatened one.
 */
public final class ArachnidAlerts
{
	private ArachnidAlerts()
	{
	}

	/**
	 * Alert the arachnids around {@code protectee} to {@code threat}.
	 *
	 * @param radius how far around the protectee to look
	 */
	public static void requestProtection(Mob protectee, LivingEntity threat, double radius)
	{
		// The protectee's own targeting rules decide whether the threat counts; an invalid threat
		// alerts nobody.
		if(!TargetingUtils.baseValid(protectee).test(threat))
			return; // not a valid target

		SquadRegistry registry = SquadRegistry.get();
		// The protectee's squad is told first, before any defender is examined.
		registry.prioritizeThreat(protectee, threat);

		AABB box = protectee.getBoundingBox().inflate(radius);
		for(Mob defender : protectee.level().getEntitiesOfClass(Mob.class, box, m -> isDefender(protectee, m)))
		{
			// Without a squad to take the threat, only defenders with no live target take it on.
			if(registry.prioritizeThreat(defender, threat))
				continue;

			LivingEntity current = defender.getTarget();
			// A defender already fighting a live target keeps it.
			if(current == null || !current.isAlive())
				defender.setTarget(threat);
		}
	}

	private static boolean isDefender(Mob protectee, Mob candidate)
	{
		// Same-type arachnids are excluded, so this only recruits other kinds.
		return candidate != protectee && candidate.isAlive()
			&& candidate.getType().is(ModTags.ARACHNIDS)
			// Only arachnids of a different type answer.
			&& candidate.getType() != protectee.getType();
	}
}
