// Stand-in for the maker's animation library: live world-space hitboxes per entity. Nothing is live until
// published (the real renderer publishes each frame; runs and tests call publish/clear).
package mod.azure.azurelib.common.hitbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class AzHitboxes {
    private static final Map<Entity, Map<String, AzOrientedBox>> LIVE = Collections.synchronizedMap(new WeakHashMap<>());

    private AzHitboxes() {
    }

    public static void publish(Entity entity, Map<String, AzOrientedBox> boxes) {
        LIVE.put(entity, Collections.unmodifiableMap(new LinkedHashMap<>(boxes)));
    }

    public static void clear(Entity entity) {
        LIVE.remove(entity);
    }

    private static Map<String, AzOrientedBox> live(Entity entity) {
        return LIVE.getOrDefault(entity, Map.of());
    }

    public static boolean hasLivePose(Entity entity) {
        return !live(entity).isEmpty();
    }

    @Nullable
    public static AzOrientedBox getWorldBox(Entity entity, String name) {
        return live(entity).get(name);
    }

    /** Hits on the holder's hitboxes that pass the filter and whose live box intersects the area. */
    public static List<AzHitboxHit> getIntersecting(Entity entity, AABB area, Predicate<AzHitbox> filter) {
        List<AzHitboxHit> hits = new ArrayList<>();
        if (!(entity instanceof AzHitboxHolder holder)) return hits;
        live(entity).forEach((name, box) -> {
            AzHitbox hitbox = holder.getHitboxSet().get(name);
            if (hitbox != null && filter.test(hitbox) && box.intersects(area)) hits.add(new AzHitboxHit(hitbox, box));
        });
        return hits;
    }

    /** The fallback box grown to enclose every live box. */
    public static AABB getCullingBox(Entity entity, AABB fallback) {
        AABB out = fallback;
        for (AzOrientedBox box : live(entity).values()) out = out.minmax(box.bounds());
        return out;
    }

    /**
     * Called by the game's hurt handling before armor: picks the live box containing the source position
     * (else the one whose center is nearest to it, or to the entity's center without a position) and lets
     * the holder rescale the damage.
     */
    public static float onHurt(Entity entity, DamageSource source, float amount) {
        if (!(entity instanceof AzHitboxHolder holder)) return amount;
        Vec3 pos = source.getSourcePosition();
        Vec3 ref = pos != null ? pos : entity.getBoundingBox().getCenter();
        String bestName = null;
        AzOrientedBox best = null;
        double bestScore = Double.MAX_VALUE;
        for (Map.Entry<String, AzOrientedBox> entry : live(entity).entrySet()) {
            AzOrientedBox box = entry.getValue();
            double score = box.center().distanceToSqr(ref) - (pos != null && box.contains(pos) ? 1.0E9 : 0);
            if (score < bestScore) {
                bestScore = score;
                bestName = entry.getKey();
                best = box;
            }
        }
        if (best == null) return amount;
        AzHitbox hitbox = holder.getHitboxSet().get(bestName);
        return hitbox == null ? amount : holder.onHitboxHit(new AzHitboxHit(hitbox, best), source, amount);
    }
}
