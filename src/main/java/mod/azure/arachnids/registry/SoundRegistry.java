/*
 * Registers 21 sound events for the three heavy bugs: eight for the tanker, six for the plasma bug
 * and seven for the scorpion. They register as the static fields initialise in declaration order
 * when the class is first touched. Each is wrapped in a supplier holding the registered instance,
 * and nothing here registers sounds for the chariot bug.
 */
package mod.azure.arachnids.registry;

import java.util.function.Supplier;

import mod.azure.arachnids.CommonMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The mod's sound events, registered when this class is first loaded. */
public final class SoundRegistry {

    /**
     * Names are used verbatim as the id path, so a sound is found by the exact string given here,
     * as the test does for tanker.stomp.
     */
    public static final Supplier<SoundEvent> TANKER_IDLE = register("tanker.idle");
    public static final Supplier<SoundEvent> TANKER_HURT = register("tanker.hurt");
    public static final Supplier<SoundEvent> TANKER_DEATH = register("tanker.death");
    public static final Supplier<SoundEvent> TANKER_MOVING = register("tanker.moving");
    public static final Supplier<SoundEvent> TANKER_ATTACK = register("tanker.attack");
    public static final Supplier<SoundEvent> TANKER_STOMP = register("tanker.stomp");
    public static final Supplier<SoundEvent> TANKER_POWERUP = register("tanker.powerup");
    public static final Supplier<SoundEvent> TANKER_RANGED = register("tanker.ranged");

    public static final Supplier<SoundEvent> PLASMA_IDLE = register("plasma.idle");
    public static final Supplier<SoundEvent> PLASMA_HURT = register("plasma.hurt");
    public static final Supplier<SoundEvent> PLASMA_DEATH = register("plasma.death");
    public static final Supplier<SoundEvent> PLASMA_MOVING = register("plasma.moving");
    public static final Supplier<SoundEvent> PLASMA_ATTACK = register("plasma.attack");
    public static final Supplier<SoundEvent> PLASMA_RANGE = register("plasma.range");

    public static final Supplier<SoundEvent> SCORPION_IDLE = register("scorpion.idle");
    public static final Supplier<SoundEvent> SCORPION_HURT = register("scorpion.hurt");
    public static final Supplier<SoundEvent> SCORPION_DEATH = register("scorpion.death");
    public static final Supplier<SoundEvent> SCORPION_MOVING = register("scorpion.moving");
    public static final Supplier<SoundEvent> SCORPION_MELEE = register("scorpion.melee");
    public static final Supplier<SoundEvent> SCORPION_POWERUP = register("scorpion.powerup");
    public static final Supplier<SoundEvent> SCORPION_RANGED = register("scorpion.ranged");

    private SoundRegistry() {
    }

    /** Loads the class, which registers every sound above. */
    public static void init() {
    }

    private static Supplier<SoundEvent> register(String name) {
        ResourceLocation id = CommonMod.modResource(name);
        // The same id names the event itself; a variable-range event is heard at a distance that
        // grows with the volume it is played at.
        SoundEvent event = Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        // Returns the registered event on each call without a registry lookup.
        return () -> event;
    }
}
