package mod.azure.arachnids.util;

import mod.azure.arachnids.CommonMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/**
 * The tag's members come from data files, not code. Changing the list changes targeting and harm
 * rules without any code change.
 */
public final class ModTags {

    /** Every arachnid; they never harm, push or target each other. Listed in data/arachnids/tags/entity_type. */
    public static final TagKey<EntityType<?>> ARACHNIDS = TagKey.create(Registries.ENTITY_TYPE, CommonMod.modResource("arachnids"));

    private ModTags() {
    }
}
