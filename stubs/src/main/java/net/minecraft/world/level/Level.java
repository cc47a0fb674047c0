// Stand-in for the game's level: a small world of blocks (air where none is set) and entities, ticked in
// order, which keeps the sounds played and particles sent so that a run or a test can see them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements BlockGetter {
    public static final SoundEvent EXPLODE_SOUND = SoundEvent.createVariableRangeEvent(
            net.minecraft.resources.ResourceLocation.withDefaultNamespace("entity.generic.explode"));

    public final RandomSource random = RandomSource.create();
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources(RegistryAccess.BUILTIN);
    private long gameTime;
    /** Every sound played and particle shown or sent, oldest first. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    public GameRules getGameRules() { return gameRules; }
    public DamageSources damageSources() { return damageSources; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
    public RandomSource getRandom() { return random; }

    // ---- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and no neighbour or block updates run; the game returns false for an
        // unchanged state or a position outside the build height, but this stub always returns
        // true.
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /** Boxes of the solid blocks touching an area. */
    public List<AABB> getBlockCollisions(AABB area) {
        List<AABB> out = new ArrayList<>();
        // Each solid block counts as a full cube here; the game uses each block's own collision
        // shape.
        for (int x = Mth.floor(area.minX); x < Mth.ceil(area.maxX); x++)
            for (int y = Mth.floor(area.minY); y < Mth.ceil(area.maxY); y++)
                for (int z = Mth.floor(area.minZ); z < Mth.ceil(area.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (getBlockState(p).isSolid()) out.add(new AABB(p));
                }
        return out;
    }

    /** Walks the blocks along the ray in order and stops at the first one the context stops at. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), d = to.subtract(from);
        int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
        int[] step = {(int) Math.signum(d.x), (int) Math.signum(d.y), (int) Math.signum(d.z)};
        double[] o = {from.x, from.y, from.z}, dv = {d.x, d.y, d.z};
        double[] tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            if (step[i] == 0) {
                tMax[i] = tDelta[i] = Double.MAX_VALUE;
            } else {
                double cell = Math.floor(o[i]);
                double boundary = step[i] > 0 ? cell + 1 : cell;
                tMax[i] = (boundary - o[i]) / dv[i];
                tDelta[i] = step[i] / dv[i];
            }
        }
        int lastAxis = -1;
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            // A block that stops the ray counts as a full cube here, where the game clips against
            // the block's collision or outline shape and its fluid shape.
            if (ctx.stopsAt(getBlockState(pos))) {
                double t = lastAxis < 0 ? 0 : Math.min(tMax[lastAxis] - tDelta[lastAxis], 1);
                Direction face = lastAxis < 0 ? Direction.entered(majorAxis(d), dv[majorAxis(d)])
                        : Direction.entered(lastAxis, dv[lastAxis]);
                return new BlockHitResult(from.add(d.scale(Math.max(0, t))), face, pos, lastAxis < 0);
            }
            int a = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if (tMax[a] > 1) break;
            if (a == 0) x += step[0];
            else if (a == 1) y += step[1];
            else z += step[2];
            tMax[a] += tDelta[a];
            lastAxis = a;
        }
        return BlockHitResult.miss(to, Direction.entered(majorAxis(d), dv[majorAxis(d)]).getOpposite(), BlockPos.containing(to));
    }

    private static int majorAxis(Vec3 d) {
        double ax = Math.abs(d.x), ay = Math.abs(d.y), az = Math.abs(d.z);
        return ax >= ay && ax >= az ? 0 : ay >= az ? 1 : 2;
    }

    // ---- entities

    public boolean addFreshEntity(Entity entity) {
        // This stub accepts every entity, even one added twice; the game's server level refuses an
        // entity whose UUID is already present.
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    @Nullable
    public Entity getEntity(UUID id) {
        for (Entity e : entities) if (e.getUUID().equals(id) && !e.isRemoved()) return e;
        return null;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, area, e -> e != except && filter.test(e));
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(area) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public List<Player> players() { return getEntitiesOfClass(Player.class, new AABB(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7), p -> true); }

    /** Advances game time and ticks every entity once; removed entities leave the level. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (!clientSide) e.checkDespawn();
            if (e.isRemoved()) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    /** Server levels hand the event to the entity as the local client would; elsewhere nothing is sent. */
    public void broadcastEntityEvent(Entity entity, byte id) {
    }

    // ---- sounds, particles, explosions

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, new Vec3(x, y, z), source, volume, pitch));
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // This stub records particles on either side; in the game only a client level shows them,
        // and a server level's addParticle does nothing.
        particles.add(new Particles(options, new Vec3(x, y, z), 1));
    }

    public Explosion explode(@Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
                             double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        boolean destroy = switch (interaction) {
            case NONE -> false;
            case MOB -> gameRules.getBoolean(GameRules.RULE_MOBGRIEFING);
            default -> true;
        };
        Explosion explosion = new Explosion(this, source,
                damageSource != null ? damageSource : damageSources.explosion(source, null),
                calculator != null ? calculator : new ExplosionDamageCalculator(),
                new Vec3(x, y, z), radius, fire, destroy);
        if (!clientSide) explosion.explode();
        // Pitch is fixed at 1 here; the game plays this sound at about 0.7 with a small random
        // spread.
        playSound(null, x, y, z, EXPLODE_SOUND, SoundSource.BLOCKS, 4.0F, 1.0F);
        return explosion;
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public record PlayedSound(SoundEvent sound, Vec3 pos, SoundSource source, float volume, float pitch) {
    }

    public record Particles(ParticleOptions options, Vec3 pos, int count) {
    }
}
