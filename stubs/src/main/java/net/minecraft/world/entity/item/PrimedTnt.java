// Stand-in for the game's lit TNT: falls, counts its fuse down and explodes.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public void setFuse(int fuse) { this.fuse = fuse; }

    @Override
    public void tick() {
        super.tick();
        move(getDeltaMovement());
        // This stub has none of the game's slowdown and bounce on the ground.
        setDeltaMovement(getDeltaMovement().add(0, -0.04, 0).scale(0.98));
        if (--fuse <= 0) {
            discard();
            if (!level().isClientSide()) {
                // The game sets the blast a sixteenth of the entity's height above its feet.
                level().explode(this, null, null, getX(), getY(), getZ(), 4.0F, false, Level.ExplosionInteraction.TNT);
            }
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("fuse", fuse);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        fuse = tag.getInt("fuse");
    }
}
