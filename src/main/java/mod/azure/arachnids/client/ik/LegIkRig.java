package mod.azure.arachnids.client.ik;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import mod.azure.azurelib.common.animation.AzAnimationContext;
import mod.azure.azurelib.common.animation.AzAnimator;
import mod.azure.azurelib.common.animation.cache.AzBoneCache;
import mod.azure.azurelib.common.cache.object.GeoCube;
import mod.azure.azurelib.common.cache.object.GeoQuad;
import mod.azure.azurelib.common.cache.object.GeoVertex;
import mod.azure.azurelib.common.model.AzBakedModel;
import mod.azure.azurelib.common.model.AzBone;
import mod.azure.azurelib.common.model.AzBoneSnapshot;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Procedural leg IK applied on top of an {@link AzAnimator}'s animated bone pose.
 *
 * <h3>Grounding</h3>
 * The rig is inactive when the entity fails the activity predicate, has been airborne longer
 * than the grace window, or is beyond {@link Builder#maxDistance maxDistance} from the
 * <em>camera</em>. Otherwise each leg's tip is probed with block raycasts straight down, and
 * the height difference, clamped to the leg's {@code [-drop, +rise]} window, becomes the
 * foot's target offset. Weight and offsets ease in and out, and nothing is solved while the
 * rig weight is zero.
 *
 * <h3>Solving</h3>
 * The bones touched by the rig are restored to their initial pose where the animation did
 * not drive them this frame. An optional body bone is tilted toward a plane fitted through
 * the grounded feet and shifted in height, then an iterative CCD solve bends each leg chain
 * so its tip reaches the grounded target, with every joint clamped to
 * {@link Builder#maxJointBend maxJointBend}.
 *
 * <p>Chains are resolved by bone name against the current baked model; a leg whose bones
 * don't resolve logs a warning and is skipped.
 *
 * @param <T> living entity type the rig attaches to
 */
public final class LegIkRig<T extends LivingEntity> {

    private static final Logger LOGGER = LoggerFactory.getLogger("ArachnidsLegIk");

    private static final Vector3fc UP = new Vector3f(0, 1, 0);

    /** Guard against near-zero vectors and angles. */
    private static final float EPS = 1.0e-6f;

    private final List<Leg> legs;
    @Nullable private final String bodyBone;

    // ---- grounding ----
    private final float maxDrop;
    private final float dropPerLegLength;
    private final float risePerLegLength;
    private final float footRadius;
    private final int airGraceTicks;
    private final float maxRise;
    private final float maxJointBend;
    // ---- posture + feel ----
    private final float maxBodyTilt;
    private final float bodyTiltWeight;
    private final float bodyHeightWeight;
    private final float response;
    private final float renderScaleWidth;
    private final float renderScaleHeight;
    private final double maxDistanceSqr;
    private final int iterations;
    private final Predicate<T> activeWhen;

    /** Per-entity pose state — rebuilt whenever the entity's model changes. */
    private final Map<T, Pose> poses = new WeakHashMap<>();

    private LegIkRig(Builder<T> builder) {
        this.legs = List.copyOf(builder.legs);
        this.bodyBone = builder.bodyBone;
        this.maxDrop = builder.maxDrop;
        this.dropPerLegLength = builder.dropPerLegLength;
        this.risePerLegLength = builder.risePerLegLength;
        this.footRadius = builder.footRadius;
        this.airGraceTicks = builder.airGraceTicks;
        this.maxRise = builder.maxRise;
        this.maxJointBend = (float) Math.toRadians(builder.maxJointBendDeg);
        this.maxBodyTilt = (float) Math.toRadians(builder.maxBodyTiltDeg);
        this.bodyTiltWeight = builder.bodyTiltWeight;
        this.bodyHeightWeight = builder.bodyHeightWeight;
        this.response = builder.response;
        this.renderScaleWidth = builder.renderScaleWidth;
        this.renderScaleHeight = builder.renderScaleHeight;
        this.maxDistanceSqr = builder.maxDistance * builder.maxDistance;
        this.iterations = builder.iterations;
        this.activeWhen = builder.activeWhen;
    }

    public static <T extends LivingEntity> Builder<T> builder() {
        return new Builder<>();
    }

    /** One IK chain: hip bone to the bone whose end-of-geometry is the foot tip. */
    public record Leg(String name, String hipBone, String footBone, @Nullable Vector3fc tipOffsetPixels) {

        @Nullable
        public Vector3fc tipOffsetPixels() {
            return tipOffsetPixels;
        }
    }

    /**
     * Applies foot grounding with bone-chain IK for one entity. No-op when the animator has
     * no context, the slot has no baked model, the bone cache is empty, or none of the rig's
     * legs resolved.
     */
    public <E extends T> void apply(AzAnimator<?, E> animator, E entity, float partialTick) {
        AzAnimationContext<E> context = animator.context();
        if (context == null) {
            return;
        }
        AzBoneCache cache = context.boneCache();
        AzBakedModel model = cache.getBakedModel();
        if (model == null || cache.isEmpty()) {
            return;
        }
        Pose pose = poses.computeIfAbsent(entity, e -> new Pose());
        if (pose.model != model) {
            pose.bind(model, this);
        }
        if (pose.legs.isEmpty()) {
            return;
        }
        // Undo last frame's IK writes on bones the animation didn't drive this frame.
        restoreAnimatedPose(cache, pose);
        // Continuous time in ticks; dt is the time since this entity was last solved.
        float now = entity.tickCount + partialTick;
        // A negative lastTime means no solve has happened yet for this pose, so the first frame is
        // treated as an infinite gap and snaps.
        float dt = pose.lastTime < 0 ? Float.MAX_VALUE : now - pose.lastTime;
        pose.lastTime = now;
        // A negative dt happens when tickCount moves backwards, for example after the entity is
        // recreated; more than 20 ticks (one second) counts as a stall.
        if (dt < 0 || dt > 20) {
            // First frame or a long stall: snap instead of easing.
            dt = Float.MAX_VALUE;
        }
        // Framerate-independent easing factor for this frame.
        float alpha = dt == Float.MAX_VALUE ? 1.0f : 1.0f - (float) Math.exp(-response * dt);

        // Interpolated render position, so targets don't lag behind the moving body.
        double ex = Mth.lerp(partialTick, entity.xo, entity.getX());
        double ey = Mth.lerp(partialTick, entity.yo, entity.getY());
        double ez = Mth.lerp(partialTick, entity.zo, entity.getZ());

        updateAirTicks(entity, pose);
        float targetWeight = isActive(entity, pose, ex, ey, ez) ? 1.0f : 0.0f;
        pose.weight += (targetWeight - pose.weight) * alpha;
        if (pose.weight < 0.001f) {
            // Idle: no solve, and the next activation re-primes the offsets.
            pose.weight = 0.0f;
            pose.primed = false;
            return;
        }

        float yaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float scaleXZ = renderScaleWidth * entity.getScale();
        float scaleY = renderScaleHeight * entity.getScale();
        // The root frame maps model space to world offsets from the entity: non-uniform scale
        // first, then the body yaw; 180 - yaw turns the model's facing into the world's.
        pose.root.identity().scale(scaleXZ, scaleY, scaleXZ).rotateY((float) Math.toRadians(180.0F - yaw));

        // Pass 1: measure reach and probe each leg's foot target.
        pose.bodyReach = 0.0f;
        for (int i = 0; i < pose.legs.size(); i++) {
            LegState leg = pose.legs.get(i);
            // Leg length is measured once per bind on the first active frame's pose, since
            // lengthModel is reset only when a new LegState is built.
            if (leg.lengthModel < 0) {
                leg.lengthModel = measureLeg(pose, leg);
            }
            float legLength = leg.lengthModel * scaleY;
            // drop and rise take the larger of the fixed reach and the length-scaled reach.
            // Example: maxDrop 1.25, dropPerLegLength 0.8 and a 2-block leg give drop = max(1.25,
            // 1.6) = 1.6.
            leg.drop = Math.max(maxDrop, dropPerLegLength * legLength);
            leg.rise = Math.max(maxRise, risePerLegLength * legLength);
            // bodyReach ends as the largest drop of any leg and later bounds the body height
            // shift.
            pose.bodyReach = Math.max(pose.bodyReach, leg.drop);

            computeTip(pose, leg, leg.animTip);
            pose.root.transformPosition(leg.animTip, pose.tmpA);
            double wx = ex + pose.tmpA.x;
            double wz = ez + pose.tmpA.z;
            probe(entity, leg, wx, ey, wz, scaleXZ);

            // Without a hit the foot reaches down by the full drop, matching the probe's fallback
            // probeY.
            float targetDy = leg.probeHit
                    ? Mth.clamp((float) (leg.probeY - ey), -leg.drop, leg.rise)
                    : -leg.drop;
            if (!pose.primed) {
                // First frame after bind or reactivation: grounded immediately.
                leg.offset = targetDy;
            } else {
                leg.offset += (targetDy - leg.offset) * alpha;
            }
        }
        // Set after the whole loop so every leg snaps on the same frame, not only the first.
        pose.primed = true;

        // Pass 2: body posture (tilt and height shift).
        if (pose.body != null) {
            applyBody(pose, scaleY);
        }

        // Pass 3: solve each leg toward its grounded target (model space).
        for (LegState leg : pose.legs) {
            // leg.offset is in world blocks, so dividing by scaleY turns it into model units. The
            // rig weight fades the offset in and out with activation.
            pose.target.set(leg.animTip).add(0.0f, leg.offset * pose.weight / scaleY, 0.0f);
            solveLeg(pose, leg);
        }
    }

    private void updateAirTicks(T entity, Pose pose) {
        // Air ticks advance once per game tick, however many frames render in between.
        if (pose.lastAirTick != entity.tickCount) {
            pose.lastAirTick = entity.tickCount;
            pose.airTicks = entity.onGround() ? 0 : pose.airTicks + 1;
        }
    }

    private boolean isActive(T entity, Pose pose, double x, double y, double z) {
        // airTicks greater than airGraceTicks deactivates the rig. With the default 6, the seventh
        // airborne tick starts the fade-out.
        if (!activeWhen.test(entity) || pose.airTicks > airGraceTicks) {
            return false;
        }
        // Range is measured from the camera.
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        return camera.getPosition().distanceToSqr(x, y, z) <= maxDistanceSqr;
    }

    /**
     * Resets every bone the rig writes to its initial rotation unless the animation drove
     * that rotation this frame, and likewise the body bone's position, so the solver never
     * builds on its own previous output.
     */
    private static void restoreAnimatedPose(AzBoneCache cache, Pose pose) {
        for (AzBone bone : pose.touchedBones) {
            // Only rotations the animation left alone are reset; an animated rotation already
            // holds this frame's fresh value.
            if (!cache.wasRotationAnimatedThisFrame(bone)) {
                AzBoneSnapshot s = bone.getInitialAzSnapshot();
                bone.updateRotation(s.getRotX(), s.getRotY(), s.getRotZ());
            }
        }
        if (pose.body != null && !cache.wasPositionAnimatedThisFrame(pose.body)) {
            AzBoneSnapshot s = pose.body.getInitialAzSnapshot();
            pose.body.updatePosition(s.getOffsetX(), s.getOffsetY(), s.getOffsetZ());
        }
    }

    // ---------------------------------------------------------------- probing

    /** Probe-cache distance, squared: a foot must move 0.2 blocks to force a re-cast within a tick. */
    private static final double PROBE_EPS_SQR = 0.04;

    /**
     * x/z offsets (in foot radii) of the probe rays: the center ray plus four outset rays,
     * so a foot straddling a block edge still sees the solid side.
     */
    private static final double[][] FOOTPRINT = {
            {0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}
    };

    /**
     * Casts rays straight down around the leg's foot tip and records the highest solid
     * surface in the rise/drop window, or {@link LegState#probeHit} = false when none exists
     * (the foot then takes the full drop). Results are reused within a tick while the foot
     * and the entity barely move.
     */
    private void probe(T entity, LegState leg, double wx, double ey, double wz, float scaleXZ) {
        double dx = wx - leg.probeX;
        double dz = wz - leg.probeZ;
        // The cached result is reused only within the same tick, with the foot moved less than 0.2
        // blocks horizontally and the body less than 0.05 vertically.
        if (leg.probeTick == entity.tickCount
                && dx * dx + dz * dz < PROBE_EPS_SQR
                && Math.abs(ey - leg.probeBaseY) < 0.05) {
            return;
        }
        leg.probeTick = entity.tickCount;
        leg.probeX = wx;
        leg.probeZ = wz;
        leg.probeBaseY = ey;

        // The ray spans the whole rise/drop window plus 0.05 at each end, so a surface lying
        // exactly on a limit is still hit.
        double top = ey + leg.rise + 0.05;
        double bottom = ey - leg.drop - 0.05;
        leg.probeHit = false;
        leg.probeY = ey - leg.drop;
        // Footprint sweep across the foot radius, keeping the highest surface; a zero
        // radius casts the center ray only.
        float radius = footRadius * scaleXZ;
        int samples = radius > 0 ? FOOTPRINT.length : 1;
        for (int i = 0; i < samples; i++) {
            double px = wx + FOOTPRINT[i][0] * radius;
            double pz = wz + FOOTPRINT[i][1] * radius;
            BlockHitResult hit = entity.level().clip(new ClipContext(
                    new Vec3(px, top, pz),
                    new Vec3(px, bottom, pz),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    entity));
            // The first hit is always taken; after that only a higher surface replaces it, so the
            // footprint keeps its highest point.
            if (hit.getType() == HitResult.Type.BLOCK && (!leg.probeHit || hit.getLocation().y > leg.probeY)) {
                leg.probeHit = true;
                leg.probeY = hit.getLocation().y;
            }
        }
    }

    // ---------------------------------------------------------------- geometry

    /** Length of the chain plus the tip segment, measured on the current pose in model units. */
    private static float measureLeg(Pose pose, LegState leg) {
        float length = 0;
        Vector3f previous = new Vector3f();
        for (int j = 0; j < leg.chain.length; j++) {
            // Sums the distances between consecutive joint origins, from hip down to foot, in
            // model units.
            jointFrame(pose, leg.chain[j], pose.mA);
            Vector3f origin = pose.mA.getTranslation(new Vector3f());
            if (j > 0) {
                length += origin.distance(previous);
            }
            previous.set(origin);
        }
        // Adds the last segment, from the foot joint's origin to its tip.
        jointFrame(pose, leg.chain[leg.chain.length - 1], pose.mA);
        Vector3f tip = pose.mA.transformPosition(new Vector3f(leg.tipLocal));
        return length + tip.distance(previous);
    }

    /**
     * Posture pass: fits a plane {@code y = a*x + b*z + c} through the grounded feet
     * (tip position vs. target offset), tilts the body bone toward that plane's normal and
     * shifts it by the plane's height at the origin. Legs without a probe hit don't take part.
     */
    private void applyBody(Pose pose, float scaleY) {
        double sxx = 0.0, sxz = 0.0, szz = 0.0, sx = 0.0, sz = 0.0, n = 0.0;
        double sxy = 0.0, szy = 0.0, sy = 0.0;
        for (LegState leg : pose.legs) {
            if (!leg.probeHit) {
                continue;
            }
            double x = leg.animTip.x, z = leg.animTip.z, y = leg.offset / scaleY;
            sxx += x * x;
            sxz += x * z;
            szz += z * z;
            sx += x;
            sz += z;
            sxy += x * y;
            szy += z * y;
            sy += y;
            n += 1.0;
        }
        if (n == 0) {
            return;
        }
        // 3x3 least squares solved by Cramer's rule; with fewer than three feet or a
        // singular system the plane stays flat at the mean offset.
        double ha = 0.0, hb = 0.0, origin = sy / n;
        // Three unknowns need at least three feet; with fewer, ha and hb stay 0 and origin is the
        // mean offset. Example: two feet at offsets 0.2 and 0.4 give a flat plane at 0.3.
        if (n >= 3.0) {
            double det = sxx * (szz * n - sz * sz) - sxz * (sxz * n - sz * sx) + sx * (sxz * sz - szz * sx);
            // The 1e-9 threshold catches nearly collinear feet, which would make the slopes blow
            // up.
            if (Math.abs(det) > 1.0e-9) {
                ha = (sxy * (szz * n - sz * sz) - sxz * (szy * n - sz * sy) + sx * (szy * sz - szz * sy)) / det;
                hb = (sxx * (szy * n - sy * sz) - sxy * (sxz * n - sz * sx) + sx * (sxz * sy - szy * sx)) / det;
                origin = (sxx * (szz * sy - sz * szy) - sxz * (sxz * sy - sz * sxy) + sx * (sxz * szy - szz * sxy)) / det;
            }
        }

        AzBone body = pose.body;
        // Body tilt: rotate up onto the plane normal (-a, 1, -b), capped and weighted.
        jointFrame(pose, body, pose.mA);
        pose.mA.getNormalizedRotation(pose.qBody);
        parentRotation(pose, body, pose.qParent);
        pose.tmpA.set((float) -ha, 1.0f, (float) -hb).normalize();
        // The tilt axis is UP × normal. It is zero when the plane is flat, and then no tilt is
        // applied.
        UP.cross(pose.tmpA, pose.tmpB);
        float axisLen = pose.tmpB.length();
        if (axisLen > EPS && bodyTiltWeight > 0.0f) {
            float angle = (float) Math.acos(Mth.clamp(pose.tmpA.y, -1.0f, 1.0f));
            // The angle is capped at maxBodyTilt before weighting, so a weight below 1 never
            // reaches the cap.
            angle = Math.min(angle, maxBodyTilt) * bodyTiltWeight * pose.weight;
            pose.tmpB.div(axisLen);
            // Apply the tilt in model space, then convert back to the bone's local rotation
            // relative to its parent.
            pose.qDelta.fromAxisAngleRad(pose.tmpB.x, pose.tmpB.y, pose.tmpB.z, angle);
            // local = parent⁻¹ · delta · world: the tilt is applied in model space and then
            // re-expressed relative to the parent.
            pose.qLocal.set(pose.qParent).conjugate().mul(pose.qDelta).mul(pose.qBody);
            writeEuler(body, pose.qLocal, pose.m3);
        }

        // Height shift toward the fitted plane's height, clamped by the rig's reach.
        if (bodyHeightWeight > 0.0f) {
            float reach = Math.max(maxDrop, pose.bodyReach) / scaleY;
            // The shift is allowed down to the full reach but up to only half of it.
            float dy = Mth.clamp((float) origin, -reach, reach * 0.5f) * bodyHeightWeight * pose.weight;
            // Convert the model-space shift into the body's parent frame (in pixels).
            pose.tmpA.set(0.0f, dy, 0.0f);
            // The parent's inverse rotation carries the model-space shift into the parent frame.
            // The X component is subtracted because jointFrame negates posX.
            pose.qParent.conjugate(pose.qLocal).transform(pose.tmpA);
            body.updatePosition(body.getPosX() - pose.tmpA.x * 16.0f,
                    body.getPosY() + pose.tmpA.y * 16.0f,
                    body.getPosZ() + pose.tmpA.z * 16.0f);
        }
    }

    // ---------------------------------------------------------------- solver

    /** CCD over the chain toward {@code pose.target}; writes clamped bend rotations to the bones. */
    private void solveLeg(Pose pose, LegState leg) {
        AzBone[] chain = leg.chain;
        int count = chain.length;

        for (int j = 0; j < count; j++) {
            jointFrame(pose, chain[j], pose.mA);
            pose.mA.getTranslation(pose.origins[j]);
            pose.mA.getNormalizedRotation(pose.rots[j]);
            pose.bend[j] = 0.0f;
            if (j == count - 1) {
                pose.mA.transformPosition(leg.tipLocal, pose.tip);
            }
        }
        parentRotation(pose, chain[0], pose.qParent);

        Vector3f target = pose.target;
        // The loop stops once the tip lies within about 0.003 model units of the target, or after
        // the iteration limit.
        for (int iter = 0; iter < iterations && !(pose.tip.distanceSquared(target) < 1.0e-5f); iter++) {
            for (int j = count - 1; j >= 0; j--) {
                Vector3f origin = pose.origins[j];
                Vector3f toTip = pose.tmpA.set(pose.tip).sub(origin);
                Vector3f toTarget = pose.tmpB.set(target).sub(origin);
                // Hinge axis: horizontal and perpendicular to the joint-to-tip direction; if
                // the tip is straight above or below, use the target direction instead, and
                // skip the joint if that is vertical too.
                Vector3f axis = UP.cross(toTip, pose.tmpC);
                if (axis.lengthSquared() < EPS) {
                    UP.cross(toTarget, axis);
                    if (axis.lengthSquared() < EPS) {
                        continue;
                    }
                }
                axis.normalize();
                // Both vectors are projected onto the hinge plane so that atan2 gives the signed
                // rotation about the axis.
                toTip.fma(-axis.dot(toTip), axis);
                toTarget.fma(-axis.dot(toTarget), axis);
                if (toTip.lengthSquared() < EPS || toTarget.lengthSquared() < EPS) {
                    continue;
                }
                Vector3f cross = toTip.cross(toTarget, pose.tmpD);
                float angle = (float) Math.atan2(axis.dot(cross), toTip.dot(toTarget));

                // bend[j] holds this joint's total bend over all iterations, so the clamp caps the
                // sum rather than each step.
                float clamped = Mth.clamp(pose.bend[j] + angle, -maxJointBend, maxJointBend);
                angle = clamped - pose.bend[j];
                if (Math.abs(angle) < EPS) {
                    continue;
                }
                pose.bend[j] = clamped;
                pose.qDelta.fromAxisAngleRad(axis.x, axis.y, axis.z, angle);
                // Rotate this joint and everything below it (rotations and points, pivoting
                // about this joint's origin) so later joints solve against the bent chain.
                pose.rots[j].premul(pose.qDelta);
                for (int k = j + 1; k < count; k++) {
                    rotateAbout(pose.origins[k], origin, pose.qDelta, pose.tmpD);
                    pose.rots[k].premul(pose.qDelta);
                }
                rotateAbout(pose.tip, origin, pose.qDelta, pose.tmpD);
            }
        }

        // Write each bent joint's rotation back as a local rotation relative to its parent.
        for (int j = 0; j < count; j++) {
            // A joint that never bent keeps its animated rotation untouched, which avoids Euler
            // round-trip drift.
            if (pose.bend[j] == 0.0f) {
                continue;
            }
            // The parent of joint 0 is the chain's outside parent. For later joints the parent is
            // the solved rotation of the joint above.
            Quaternionf parent = j == 0 ? pose.qParent : pose.rots[j - 1];
            pose.qLocal.set(parent).conjugate().mul(pose.rots[j]);
            writeEuler(chain[j], pose.qLocal, pose.m3);
        }
    }

    private static void rotateAbout(Vector3f point, Vector3f origin, Quaternionf q, Vector3f scratch) {
        scratch.set(point).sub(origin);
        q.transform(scratch);
        point.set(origin).add(scratch);
    }

    /**
     * Builds the bone's model-space frame (in blocks) by walking up its parents: each level
     * undoes the parent's pivot, then applies the bone's position, pivot, rotation (Z, Y, X)
     * and scale.
     */
    private static void jointFrame(Pose pose, AzBone bone, Matrix4f out) {
        AzBone parent = pose.parents.get(bone);
        if (parent == null) {
            out.identity();
        } else {
            jointFrame(pose, parent, out);
            // Undoes the pivot translation the parent's own frame ended on, so the child's
            // position is relative to the parent origin.
            out.translate(-parent.getPivotX() / 16.0F, -parent.getPivotY() / 16.0F, -parent.getPivotZ() / 16.0F);
        }
        // posX is negated here and in applyBody's write-back; the two must stay consistent.
        out.translate(-bone.getPosX() / 16.0F, bone.getPosY() / 16.0F, bone.getPosZ() / 16.0F)
                .translate(bone.getPivotX() / 16.0F, bone.getPivotY() / 16.0F, bone.getPivotZ() / 16.0F)
                .rotateZ(bone.getRotZ())
                .rotateY(bone.getRotY())
                .rotateX(bone.getRotX())
                .scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
    }

    private static void parentRotation(Pose pose, AzBone bone, Quaternionf out) {
        AzBone parent = pose.parents.get(bone);
        if (parent == null) {
            out.identity();
            return;
        }
        jointFrame(pose, parent, pose.mB);
        pose.mB.getNormalizedRotation(out);
    }

    /** Foot tip in model space: the leg's tip offset transformed by the last chain bone's frame. */
    private static void computeTip(Pose pose, LegState leg, Vector3f out) {
        jointFrame(pose, leg.chain[leg.chain.length - 1], pose.mA);
        pose.mA.transformPosition(leg.tipLocal, out);
    }

    /**
     * Writes a local rotation to the bone as Euler angles matching the Z, Y, X rotation
     * order used by {@link #jointFrame}.
     */
    private static void writeEuler(AzBone bone, Quaternionf local, Matrix3f m) {
        local.get(m);
        // With rotation order Z·Y·X, m02 = -sin(y), so y is read from it directly.
        float sy = -m.m02;
        float y, x, z;
        if (Math.abs(sy) < 0.99999f) {
            y = (float) Math.asin(sy);
            x = (float) Math.atan2(m.m12, m.m22);
            z = (float) Math.atan2(m.m01, m.m00);
        } else {
            // Gimbal lock: Y is at +-90 degrees, fold the remaining rotation into Z.
            y = sy > 0.0f ? Mth.HALF_PI : -Mth.HALF_PI;
            x = 0.0f;
            z = (float) Math.atan2(-m.m10, m.m11);
        }
        bone.updateRotation(x, y, z);
    }

    private static final class LegState {

        final String name;
        final AzBone[] chain;
        final Vector3f tipLocal;
        final Vector3f animTip = new Vector3f();
        float offset;
        /**
         * MIN_VALUE never equals a real tickCount, so the first probe always casts.
         */
        int probeTick = Integer.MIN_VALUE;
        double probeX, probeZ, probeBaseY, probeY;
        boolean probeHit;
        /**
         * A negative value means not yet measured.
         */
        float lengthModel = -1.0f;
        float drop;
        float rise;

        LegState(String name, AzBone[] chain, Vector3f tipLocal) {
            this.name = name;
            this.chain = chain;
            this.tipLocal = tipLocal;
        }
    }

    /** Per-entity state: bound model, resolved chains, easing state and scratch. */
    private static final class Pose {

        @Nullable AzBakedModel model;
        final Map<AzBone, AzBone> parents = new IdentityHashMap<>();
        List<LegState> legs = Collections.emptyList();
        /** Bones the rig writes to, restored each frame where the animation didn't drive them. */
        final List<AzBone> touchedBones = new ArrayList<>();
        @Nullable AzBone body;
        float weight;
        float lastTime = -1.0f;
        boolean primed;
        float bodyReach;
        int airTicks;
        int lastAirTick = Integer.MIN_VALUE;

        // CCD scratch, sized to the longest chain on bind.
        Vector3f[] origins = new Vector3f[0];
        Quaternionf[] rots = new Quaternionf[0];
        float[] bend = new float[0];

        // Shared scratch.
        final Matrix4f root = new Matrix4f();
        final Matrix4f mA = new Matrix4f();
        final Matrix4f mB = new Matrix4f();
        final Matrix3f m3 = new Matrix3f();
        final Vector3f tip = new Vector3f();
        final Vector3f target = new Vector3f();
        final Vector3f tmpA = new Vector3f();
        final Vector3f tmpB = new Vector3f();
        final Vector3f tmpC = new Vector3f();
        final Vector3f tmpD = new Vector3f();
        final Quaternionf qParent = new Quaternionf();
        final Quaternionf qDelta = new Quaternionf();
        final Quaternionf qLocal = new Quaternionf();
        final Quaternionf qBody = new Quaternionf();

        void bind(AzBakedModel model, LegIkRig<?> rig) {
            this.model = model;
            parents.clear();
            touchedBones.clear();
            primed = false;
            for (AzBone top : model.getTopLevelBones()) {
                mapParents(top);
            }

            ArrayList<LegState> resolved = new ArrayList<>();
            int maxChain = 0;
            for (Leg leg : rig.legs) {
                AzBone hip = model.getBoneOrNull(leg.hipBone());
                AzBone foot = model.getBoneOrNull(leg.footBone());
                if (hip == null || foot == null) {
                    LOGGER.warn("Leg IK '{}': missing bone {}", leg.name(), hip == null ? leg.hipBone() : leg.footBone());
                    continue;
                }
                ArrayList<AzBone> chain = new ArrayList<>();
                // Walks up from the foot until the hip is reached; if the hip is never met, the
                // top-level bone ends the walk.
                for (AzBone current = foot; current != null; current = parents.get(current)) {
                    chain.add(current);
                    if (current == hip) {
                        break;
                    }
                }
                // The last bone is the hip only when the hip is an ancestor of (or the same as)
                // the foot.
                if (chain.get(chain.size() - 1) != hip) {
                    LOGGER.warn("Leg IK '{}': {} is not an ancestor of {}", leg.name(), leg.hipBone(), leg.footBone());
                    continue;
                }
                Collections.reverse(chain);
                Vector3f tip = leg.tipOffsetPixels() != null
                        ? new Vector3f(leg.tipOffsetPixels()).div(16.0f)
                        : autoTip(foot);
                resolved.add(new LegState(leg.name(), chain.toArray(AzBone[]::new), tip));
                touchedBones.addAll(chain);
                maxChain = Math.max(maxChain, chain.size());
            }
            this.legs = resolved;

            this.body = rig.bodyBone == null ? null : model.getBoneOrNull(rig.bodyBone);
            if (rig.bodyBone != null && this.body == null) {
                LOGGER.warn("Leg IK: missing body bone {}", rig.bodyBone);
            }
            // The body bone is added only if no leg chain already holds it, so it isn't restored
            // twice.
            if (this.body != null && !touchedBones.contains(this.body)) {
                touchedBones.add(this.body);
            }

            // Scratch arrays fit the longest chain; shorter chains use the leading slots.
            this.origins = new Vector3f[maxChain];
            this.rots = new Quaternionf[maxChain];
            this.bend = new float[maxChain];
            for (int i = 0; i < maxChain; i++) {
                origins[i] = new Vector3f();
                rots[i] = new Quaternionf();
            }
        }

        private void mapParents(AzBone bone) {
            for (AzBone child : bone.getChildBones()) {
                parents.put(child, bone);
                mapParents(child);
            }
        }

        /**
         * Vertex of the foot's cubes farthest from the foot bone's pivot, relative to that
         * pivot, in blocks. Feet whose geometry extends farther elsewhere than at the tip
         * need an explicit tip offset.
         */
        private static Vector3f autoTip(AzBone foot) {
            float px = foot.getPivotX() / 16.0f;
            float py = foot.getPivotY() / 16.0f;
            float pz = foot.getPivotZ() / 16.0f;
            Vector3f best = new Vector3f();
            // Starting at -1 lets even a vertex at the pivot itself (distance 0) be chosen. A foot
            // with no cubes yields the zero vector.
            float bestDist = -1.0f;
            Vector3f p = new Vector3f();
            for (GeoCube cube : foot.getCubes()) {
                GeoCube.Transform transform = cube.transform();
                for (GeoQuad quad : cube.quads()) {
                    if (quad == null) {
                        continue;
                    }
                    for (GeoVertex vertex : quad.vertices()) {
                        p.set(vertex.position());
                        if (!transform.identity()) {
                            transform.pose().transformPosition(p);
                        }
                        p.sub(px, py, pz);
                        float d = p.lengthSquared();
                        if (d > bestDist) {
                            bestDist = d;
                            best.set(p);
                        }
                    }
                }
            }
            return best;
        }
    }

    // ---------------------------------------------------------------- builder

    public static final class Builder<T extends LivingEntity> {

        private final List<Leg> legs = new ArrayList<>();
        @Nullable private String bodyBone;
        private float maxDrop = 1.25f;
        private float dropPerLegLength = 0.0f;
        private float risePerLegLength = 0.0f;
        private float footRadius = 0.0f;
        private int airGraceTicks = 6;
        private float maxRise = 0.75f;
        private float maxJointBendDeg = 70.0f;
        private float maxBodyTiltDeg = 20.0f;
        private float bodyTiltWeight = 0.75f;
        private float bodyHeightWeight = 0.35f;
        private float response = 0.6f;
        private float renderScaleWidth = 1.0f;
        private float renderScaleHeight = 1.0f;
        private double maxDistance = 48.0;
        private int iterations = 6;
        private Predicate<T> activeWhen = entity -> entity.isAlive() && !entity.isPassenger();

        public Builder<T> leg(String name, String hipBone, String footBone) {
            this.legs.add(new Leg(name, hipBone, footBone, null));
            return this;
        }

        /**
         * Leg with the foot tip stated in model pixels, relative to the foot bone's pivot.
         * Needed when the automatically chosen farthest vertex isn't the foot tip.
         */
        public Builder<T> leg(String name, String hipBone, String footBone, float tipX, float tipY, float tipZ) {
            this.legs.add(new Leg(name, hipBone, footBone, new Vector3f(tipX, tipY, tipZ)));
            return this;
        }

        /** Optional body bone that takes the posture (tilt + height shift). */
        public Builder<T> body(String bone) {
            this.bodyBone = bone;
            return this;
        }

        /** Maximum foot drop and rise, in world blocks. Defaults 1.25 / 0.75. */
        public Builder<T> reach(float maxDrop, float maxRise) {
            this.maxDrop = maxDrop;
            this.maxRise = maxRise;
            return this;
        }

        /**
         * Scales drop and rise with the scaled leg length; the values set by {@link #reach}
         * remain the minimum.
         */
        public Builder<T> reachFromLegLength(float drop, float rise) {
            this.dropPerLegLength = drop;
            this.risePerLegLength = rise;
            return this;
        }

        /**
         * Horizontal foot radius in blocks: each leg samples a five-ray footprint (center
         * plus four outset rays, scaled by render scale) and takes the highest surface.
         * 0 (default) casts the single center ray.
         */
        public Builder<T> footRadius(float blocks) {
            this.footRadius = blocks;
            return this;
        }

        /** Ticks airborne before the rig fades out. Default 6. */
        public Builder<T> airGrace(int ticks) {
            this.airGraceTicks = ticks;
            return this;
        }

        /** Per-joint CCD bend cap in degrees. Default 70. */
        public Builder<T> maxJointBend(float degrees) {
            this.maxJointBendDeg = degrees;
            return this;
        }

        /**
         * Body tilt toward the plane fitted through the feet, capped at {@code maxDegrees}
         * and scaled by {@code weight} and the rig weight. Default 20 / 0.75.
         */
        public Builder<T> bodyTilt(float maxDegrees, float weight) {
            this.maxBodyTiltDeg = maxDegrees;
            this.bodyTiltWeight = weight;
            return this;
        }

        /** Weight of the body bone's height shift toward the fitted foot plane. Default 0.35. */
        public Builder<T> bodyHeight(float weight) {
            this.bodyHeightWeight = weight;
            return this;
        }

        /** Framerate-independent per-tick response of weight/targets. Default 0.6. */
        public Builder<T> response(float perTick) {
            this.response = perTick;
            return this;
        }

        /** Width/height scaling applied to the rig frame, on top of the entity's scale. */
        public Builder<T> renderScale(float width, float height) {
            this.renderScaleWidth = width;
            this.renderScaleHeight = height;
            return this;
        }

        /** Range is measured to the camera, not the entity. Default 48 blocks. */
        public Builder<T> maxDistance(double blocks) {
            this.maxDistance = blocks;
            return this;
        }

        /** CCD iterations per leg per frame. Default 6. */
        public Builder<T> iterations(int iterations) {
            this.iterations = iterations;
            return this;
        }

        /** Replaces the default activity predicate (alive and not riding). */
        public Builder<T> activeWhen(Predicate<T> predicate) {
            this.activeWhen = predicate;
            return this;
        }

        public LegIkRig<T> build() {
            return new LegIkRig<>(this);
        }
    }
}
