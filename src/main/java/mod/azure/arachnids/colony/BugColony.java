package mod.azure.arachnids.colony;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import mod.azure.arachnids.mob.heavy.HeavyArachnid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * A colony: a home position, the radius its members keep to, and the members.
 */
public final class BugColony {
    private final BlockPos home;
    private final double radius;
    /** Weak so unloaded members drop out. */
    private final Set<Mob> members = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Package-private, so colonies are made through ColonyManager.create and are always listed
     * there.
     */
    BugColony(BlockPos home, double radius) {
        this.home = home;
        this.radius = radius;
    }

    public BlockPos home() {
        return home;
    }

    public double radius() {
        return radius;
    }

    public void addMember(Mob mob) {
        members.add(mob);
    }

    /**
     * Package-private, for ColonyManager's lookup.
     */
    boolean isMember(Mob mob) {
        return members.contains(mob);
    }

    /** A member was hit: every live heavy member is sent the living attacker, if there is one. */
    public void onMemberHurt(DamageSource source, float amount) {
        // getEntity is the entity responsible for the damage, for example a projectile's shooter.
        // Damage with no living cause is ignored.
        if (!(source.getEntity() instanceof LivingEntity attacker)) return;
        // receiveColonyDirective must not add or remove members while this loop runs over the set.
        for (Mob member : members) {
            if (member instanceof HeavyArachnid heavy && heavy.isAlive()) {
                heavy.receiveColonyDirective(attacker);
            }
        }
    }

    /**
     * Removes the member at once, rather than waiting for the weak reference to clear.
     */
    public void onMemberDeath(Mob mob) {
        members.remove(mob);
    }
}
