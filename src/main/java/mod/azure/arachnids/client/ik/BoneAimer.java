package mod.azure.arachnids.client.ik;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import mod.azure.azurelib.common.animation.AzAnimationContext;
import mod.azure.azurelib.common.animation.AzAnimator;
import mod.azure.azurelib.common.animation.cache.AzBoneCache;
import mod.azure.azurelib.common.model.AzBakedModel;
import mod.azure.azurelib.common.model.AzBone;
import mod.azure.azurelib.common.model.AzBoneSnapshot;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Swings one bone of an AzureLib-animated model so a local axis points at
 * a world target. Drives {@code 'stinger'} on the scorpion so the tail
 * tracks its target.
 *
 * <p>Writes the solved rotation back to the bone as Euler angles.
 */
public final class BoneAimer<T extends LivingEntity> {

    private final String boneName;
    /** local pose-space axis that should point at the target. */
    private final Vector3fc localAxis;
    /** clamp on the maximum swing, in radians. */
    private final float maxAngle;
    /**
     * Rate of the exponential easing of the aim weight, per tick.
     */
    private final float response;
    /** model render scale, used to map world positions into model space. */
    private final float renderScale;

    /**
     * Weak keys, so state for entities no longer referenced elsewhere can be collected.
     */
    private final Map<T, State> states = new WeakHashMap<>();

    public BoneAimer(String boneName, Vector3fc localAxis, float maxAngleDeg, float response, float renderScale) {
        this.boneName = boneName;
        // Copied then normalized, so the caller's vector is never modified. The axis must be
        // non-zero, or normalizing yields NaN components.
        this.localAxis = new Vector3f(localAxis).normalize();
        this.maxAngle = (float) Math.toRadians(maxAngleDeg);
        this.response = response;
        this.renderScale = renderScale;
    }

    public <E extends T> void apply(AzAnimator<?, E> animator, E entity, @Nullable Vec3 targetWorld,float partialTick) {
        AzAnimationContext<E> ctx = animator.context();
        if (ctx == null) return;
        AzBoneCache cache = ctx.boneCache();
        AzBakedModel model = cache.getBakedModel();
        if (model == null || cache.isEmpty()) return;

        State s = states.computeIfAbsent(entity, k -> new State());
        // Rebinds when the baked model instance changes, rebuilding the parent map and the bone
        // lookup.
        if (s.model != model) s.bind(model,boneName);
        AzBone bone = s.bone;
        // A model without the named bone is left untouched.
        if (bone == null) return;

        // reset to the rest pose unless an animation set the rotation this frame,
        // so the aim never builds on last frame's result.
        if (!cache.wasRotationAnimatedThisFrame(bone)){
            AzBoneSnapshot snapshot = bone.getInitialAzSnapshot();
            bone.updateRotation(snapshot.getRotX(), snapshot.getRotY(), snapshot.getRotZ());
        }
        float now = entity.tickCount + partialTick;
        // Elapsed ticks since the last call. The first call uses 1; the value is clamped to 0..5,
        // so a long gap or time going backward cannot overshoot.
        float dt = s.lastTime < 0 ? 1f : Mth.clamp(now - s.lastTime, 0f, 5f);
        s.lastTime = now;
        // Example: response 0.35 and dt 1 give a blend of about 0.295. The weight then goes 0,
        // 0.295, about 0.50 over the first ticks toward 1.
        float blend = 1f - (float) Math.exp(-response * dt);
        s.weight += ((targetWorld != null && entity.isAlive() ? 1f : 0f) - s.weight) * blend;
        // With no target the weight still decays but nothing is written. The bone keeps its rest
        // or animated rotation.
        if (s.weight < 0.001f || targetWorld == null) return;

        float bodyYaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float scale = renderScale * entity.getScale();
        double ex = Mth.lerp(partialTick, entity.xo, entity.getX());
        double ey = Mth.lerp(partialTick, entity.yo, entity.getY());
        double ez = Mth.lerp(partialTick, entity.zo, entity.getZ());

        // target into model-pose space.
        s.root.identity().scale(scale).rotateY((float) Math.toRadians(180f - bodyYaw)).invert();
        Vector3f target = s.root.transformPosition(
            (float) (targetWorld.x - ex), (float) (targetWorld.y - ey), (float) (targetWorld.z - ez), s.tmpA);

        // model-space frame of the bone's pivot and its current model-space axis.
        jointFrame(s, bone, s.frame);
        Vector3f pivot = s.frame.getTranslation(s.tmpB);
        s.frame.getNormalizedRotation(s.world);
        Vector3f aimNow = s.world.transform(s.tmpC.set(localAxis));
        Vector3f aimWant = target.sub(pivot).normalize();

        // The dot product is clamped so rounding past ±1 cannot make acos return NaN.
        float angle = (float) Math.acos(Mth.clamp(aimNow.dot(aimWant), -1f, 1f));
        // Already on target within 1e-4 radians, so the bone keeps its reset rotation.
        if (angle < 1e-4f) return;
        Vector3f axis = aimNow.cross(aimWant, s.tmpD);
        if (axis.lengthSquared() < 1e-8f) return;        // anti-parallel, aim is undefined
        axis.normalize();
        // delta is model-space: conjugate-sandwiched into the parent's frame so
        // the bone's model-space aim lands on the target.
        s.delta.fromAxisAngleRad(axis.x, axis.y, axis.z, Math.min(angle, maxAngle) * s.weight);
        AzBone parent = s.parents.get(bone);
        // A root bone has no parent, so its parent frame is identity. Otherwise frame is reused
        // here; pivot and world were already copied out of it.
        if (parent == null) s.parent.identity();
        else { jointFrame(s, parent, s.frame); s.frame.getNormalizedRotation(s.parent); }
        // Computes local = parent⁻¹ · delta · world. The conjugate acts as the inverse because the
        // parent rotation is normalized.
        s.local.set(s.parent).conjugate().mul(s.delta).mul(s.world);
        writeEuler(bone, s.local, s.m3);
    }

    /** Model-space frame of a bone's pivot, built from the current transforms of
     *  the bone and all its parents. */
    private static void jointFrame(State s, AzBone bone, Matrix4f out) {
        // Recurses to the root first, so frames compose top-down. Pivots and positions are divided
        // by 16 to turn pixel units into model units.
        AzBone parent = s.parents.get(bone);
        if (parent == null) {
            out.identity();
        } else {
            jointFrame(s, parent, out);
            // undo the parent's pivot offset before applying the child's.
            out.translate(
                -parent.getPivotX() / 16f,
                -parent.getPivotY() / 16f,
                -parent.getPivotZ() / 16f);
        }
        // Rotation is applied Z, then Y, then X. writeEuler decomposes in this same order, so both
        // must change together.
        out.translate(-bone.getPosX() / 16f, bone.getPosY() / 16f, bone.getPosZ() / 16f)
            .translate(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f)
            .rotateZ(bone.getRotZ())
            .rotateY(bone.getRotY())
            .rotateX(bone.getRotX())
            .scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
    }

    private static void writeEuler(AzBone bone, Quaternionf localRot, Matrix3f m) {
        localRot.get(m);
        // Decompose in the Z-Y-X order used by jointFrame; at gimbal lock X is zeroed.
        float y, x , z ;
        // For R = Rz·Ry·Rx, m02 (column 0, row 2) equals -sin(y).
        float sy = -m.m02;
        // Past this bound cos(y) is near zero, with y within about 0.26 degrees of ±90, and x and
        // z cannot be separated.
        if (Math.abs(sy) < 0.99999f) {
            y = (float) Math.asin(sy);
            x = (float) Math.atan2(m.m12, m.m22);
            z = (float) Math.atan2(m.m01, m.m00);
        } else {
            y = sy > 0 ? (float) (Math.PI / 2) : (float) (-Math.PI / 2);
            x = 0;
            z = (float) Math.atan2(-m.m10, m.m11);
        }
        bone.updateRotation(x, y, z);
    }

    /**
     * Per-entity state. The scratch vectors, matrices and quaternions are reused, so a frame
     * creates no new math objects.
     */
    private static final class State {
        @Nullable
        AzBakedModel model;
        @Nullable
        AzBone bone;
        /**
         * Keyed by instance identity. Top-level bones have no entry, which marks them as roots.
         */
        final Map<AzBone, AzBone> parents = new IdentityHashMap<>();
        float weight;
        /**
         * -1 marks that no frame has run yet.
         */
        float lastTime = -1;
        final Matrix4f root = new Matrix4f();
        final Matrix4f frame = new Matrix4f();
        final Matrix3f m3 = new Matrix3f();
        final Vector3f tmpA = new Vector3f();
        final Vector3f tmpB = new Vector3f();
        final Vector3f tmpC = new Vector3f();
        final Vector3f tmpD = new Vector3f();
        final Quaternionf world = new Quaternionf();
        final Quaternionf parent = new Quaternionf();
        final Quaternionf delta = new Quaternionf();
        final Quaternionf local = new Quaternionf();

        void bind(AzBakedModel m, String boneName) {
            this.model = m;
            this.parents.clear();
            for (AzBone top : m.getTopLevelBones()) map(top);
            // Null when the model lacks the bone; apply then does nothing.
            this.bone = m.getBoneOrNull(boneName);
        }

        private void map(AzBone bone) {
            for (AzBone child : bone.getChildBones()) {
                parents.put(child, bone);
                map(child);
            }
        }
    }
}
