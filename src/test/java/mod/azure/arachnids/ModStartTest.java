/*
 * Spawns each registered entity type into a small flat server level and checks the mod's start-up
 * wiring. Each type must create an entity, and each heavy tier must start with the health, armor
 * and speed its config gives. The arachnid tag must cover all four bugs but not players, and the
 * registered stomp sound must be the one found by id.
 */
package mod.azure.arachnids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.azure.arachnids.config.ArachnidsConfig;
import mod.azure.arachnids.mob.heavy.HeavyArachnid;
import mod.azure.arachnids.registry.EntityRegistry;
import mod.azure.arachnids.registry.SoundRegistry;
import mod.azure.arachnids.util.ModTags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class ModStartTest {

    @Test
    void startRegistersTypesAttributesSoundsAndTag() {
        ServerLevel level = TestWorld.flat(4);
        for (EntityType<?> type : List.of(EntityRegistry.PLASMA_SHELL.get(), EntityRegistry.SCORPION_BOLT.get(),
                EntityRegistry.CHARIOT_BUG.get())) {
            assertNotNull(type.create(level), type.toString());
        }
        for (EntityType<? extends HeavyArachnid> type : List.of(EntityRegistry.TANKER_BUG.get(),
                EntityRegistry.PLASMA_BUG.get(), EntityRegistry.SCORPION_BUG.get())) {
            HeavyArachnid bug = type.create(level);
            ArachnidsConfig.HeavyBugConfigs cfg = bug.heavyConfig();
            assertEquals(cfg.health, bug.getHealth(), type.toString());
            // Armor is compared with a 0.5 margin because getArmorValue returns a whole number.
            assertEquals(cfg.armor, bug.getArmorValue(), 0.5);
            assertEquals(cfg.moveSpeed, bug.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-6);
            assertTrue(type.is(ModTags.ARACHNIDS));
        }
        assertTrue(EntityRegistry.CHARIOT_BUG.get().is(ModTags.ARACHNIDS));
        // Players fall outside the tag, so the targeting rule that excludes arachnids never
        // excludes them.
        assertFalse(EntityType.PLAYER.is(ModTags.ARACHNIDS));
        assertEquals(SoundRegistry.TANKER_STOMP.get(), BuiltInRegistries.SOUND_EVENT.get(CommonMod.modResource("tanker.stomp")));
    }
}
