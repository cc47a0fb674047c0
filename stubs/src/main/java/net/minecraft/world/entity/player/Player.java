// Stand-in for the game's player, with survival, creative and spectator modes.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private GameType gameMode = GameType.SURVIVAL;

    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    /**
     * This stub gives only the living defaults; the game's player also adds an attack damage of 1,
     * a movement speed of 0.1 and more.
     */
    public static AttributeSupplier.Builder createAttributes() { return LivingEntity.createLivingAttributes(); }

    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return (isCreative() || isSpectator()) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) || super.isInvulnerableTo(source);
    }

    @Override
    public boolean canBeSeenAsEnemy() { return !isCreative() && super.canBeSeenAsEnemy(); }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
}
