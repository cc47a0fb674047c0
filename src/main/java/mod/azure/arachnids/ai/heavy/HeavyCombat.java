package mod.azure.arachnids.ai.heavy;

import mod.azure.arachnids.util.ModTags;
import mod.azure.azurelib.common.hitbox.AzHitboxes;
import mod.azure.azurelib.common.hitbox.AzOrientedBox;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Attack helpers for the heavy spiders: the harm predicate, damage sources, knockback
 * and hitbox-based positions.
 */
public final class HeavyCombat
{
	private HeavyCombat()
	{
	}

	/**
	 * Whether the attacker may harm the entity: a living, non-spectator, non-arachnid
	 * other than the attacker, excluding creative and spectator players.
	 */
	public static boolean canHarm(Mob attacker, Entity victim)
	{
		// Non-living entities and the attacker itself can never be harmed.
		if(!(victim instanceof LivingEntity living) || victim == attacker || !living.isAlive() || living.isSpectator())
			return false;
		// Creative players are excluded here even though isSpectator was already checked above.
		if(living instanceof Player player && (player.isCreative() || player.isSpectator()))
			return false;
		// No arachnid can harm another through this check, whatever its type.
		return !victim.getType().is(ModTags.ARACHNIDS);
	}

	/** A damage source of the given type, attributed to the attacker. */
	public static DamageSource source(Entity attacker, ResourceKey<DamageType> damageType)
	{
		// Throws if the damage type key is not registered in the level's registry.
		Holder<DamageType> type = attacker.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(damageType);
		return new DamageSource(type, attacker);
	}

	/** A damage source with a direct entity separate from its owner. */
	public static DamageSource source(Entity direct, @Nullable Entity owner, ResourceKey<DamageType> damageType)
	{
		Holder<DamageType> type = direct.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(damageType);
		return new DamageSource(type, direct, owner);
	}

	/**
	 * Knock a target horizontally away from {@code from}, scaled by its knockback resistance.
	 *
	 * @param strength horizontal push
	 * @param lift     vertical lift
	 */
	public static void knockAway(LivingEntity victim, Vec3 from, double strength, double lift)
	{
		// Vertical offset is dropped so the push is purely sideways; lift is applied separately.
		Vec3 away = victim.position().subtract(from).multiply(1.0, 0.0, 1.0);
		// Below 0.01 blocks of horizontal offset the direction would be unstable to normalize.
		if(away.lengthSqr() < 1.0E-4)
			return; // dead-on centre: no direction to push along
		// E.g. resistance 0.4 gives 0.6 of both strength and lift; resistance of 1 or more cancels
		// the push.
		double resist = 1.0 - victim.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
		if(resist <= 0.0)
			return; // fully knockback resistant
		Vec3 impulse = away.normalize().scale(strength * resist);
		victim.push(impulse.x, lift * resist, impulse.z);
		// Sync the new velocity to the client.
		victim.hurtMarked = true;
	}

	/**
	 * The current world-space box of one of the owner's named hitboxes, or null if it has none.
	 */
	@Nullable
	public static AzOrientedBox liveBox(Entity owner, String name)
	{
		return AzHitboxes.getWorldBox(owner, name);
	}

	/**
	 * The front of the named hitbox along the mob's facing.
	 *
	 * <p>Falls back to a point ahead of and above the mob when the hitbox is missing.
	 */
	public static Vec3 muzzle(Mob body, String barrel, double forwardFallback, double heightFallback)
	{
		AzOrientedBox box = liveBox(body, barrel);
		// Pitch is fixed at zero, so this is the horizontal facing only.
		Vec3 facing = Vec3.directionFromRotation(0.0F, body.getYRot());
		if(box == null)
			return body.position().add(facing.scale(forwardFallback)).add(0.0, heightFallback, 0.0);
		// Half the box's extent projected onto the facing direction.
		double reach = Math.abs(box.axisX().dot(facing)) * box.halfExtentX()
			+ Math.abs(box.axisY().dot(facing)) * box.halfExtentY()
			+ Math.abs(box.axisZ().dot(facing)) * box.halfExtentZ();
		return box.center().add(facing.scale(reach));
	}

	/**
	 * The centre of the named hitbox, or a point ahead of and above the mob when the
	 * hitbox is missing.
	 */
	public static Vec3 centreOf(Mob body, String centreBox, double forwardFallback, double heightFallback)
	{
		AzOrientedBox box = liveBox(body, centreBox);
		if(box != null)
			return box.center();
		Vec3 facing = Vec3.directionFromRotation(0.0F, body.getYRot());
		return body.position().add(facing.scale(forwardFallback)).add(0.0, heightFallback, 0.0);
	}

	/**
	 * Distance from a point to a segment.
	 */
	public static double distanceToSegment(Vec3 point, Vec3 from, Vec3 to)
	{
		Vec3 axis = to.subtract(from);
		double lengthSq = axis.lengthSqr();
		// A degenerate segment is treated as the point itself.
		if(lengthSq < 1.0E-8)
			return point.distanceTo(from);
		// The projection is clamped so points beyond either end measure to that end point.
		double along = Math.max(0.0, Math.min(1.0, point.subtract(from).dot(axis) / lengthSq));
		return point.distanceTo(from.add(axis.scale(along)));
	}

	/**
	 * Fraction along a segment of the point's projection, clamped to [0, 1].
	 */
	public static double segmentParam(Vec3 point, Vec3 from, Vec3 to)
	{
		Vec3 axis = to.subtract(from);
		double lengthSq = axis.lengthSqr();
		// Same clamped projection as distanceToSegment; a degenerate segment always gives 0.
		return lengthSq < 1.0E-8 ? 0.0 : Math.max(0.0, Math.min(1.0, point.subtract(from).dot(axis) / lengthSq));
	}
}
