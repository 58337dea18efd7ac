/** Stand-in for Minecraft's DamageTypes: the keys of the vanilla damage types, and which tags hold them. */
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface DamageTypes {
    ResourceKey<DamageType> f_268515_ = Keys.MAGIC;
    ResourceKey<DamageType> f_268530_ = Keys.INDIRECT_MAGIC;
    ResourceKey<DamageType> f_268450_ = Keys.LIGHTNING_BOLT;
    ResourceKey<DamageType> f_268724_ = Keys.OUT_OF_WORLD;

    /** Stand-in API: whether the damage type is in the tag (vanilla's own tags, plus any the host binds). */
    static boolean isIn(ResourceKey<DamageType> type, TagKey<DamageType> tag) {
        // Tag membership is a fixed map here: the vanilla contents set in Keys plus whatever
        // bindTag adds. In the game, tag contents come from data packs, so a type that a data pack
        // adds reaches a tag here only through bindTag.
        Set<ResourceKey<DamageType>> members = Keys.TAGS.get(tag.location());
        return members != null && members.contains(type);
    }

    /** Stand-in API: adds damage types to a tag (the host reads data/<ns>/tags/damage_type/*.json). */
    static void bindTag(ResourceLocation tag, List<ResourceKey<DamageType>> types) {
        Keys.TAGS.computeIfAbsent(tag, t -> new HashSet<>()).addAll(types);
    }

    /** The keys themselves and the vanilla tag contents. */
    final class Keys {
        static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
        static final Map<ResourceLocation, Set<ResourceKey<DamageType>>> TAGS = new HashMap<>();

        static final ResourceKey<DamageType> MAGIC = key("magic");
        static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
        static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
        static final ResourceKey<DamageType> OUT_OF_WORLD = key("fell_out_of_world");
        static final ResourceKey<DamageType> GENERIC = key("generic");
        static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
        static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
        static final ResourceKey<DamageType> THROWN = key("thrown");
        static final ResourceKey<DamageType> ARROW = key("arrow");
        static final ResourceKey<DamageType> FALL = key("fall");
        static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
        static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
        static final ResourceKey<DamageType> HOT_FLOOR = key("hot_floor");
        static final ResourceKey<DamageType> EXPLOSION = key("explosion");
        static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
        static final ResourceKey<DamageType> THORNS = key("thorns");
        static final ResourceKey<DamageType> SONIC_BOOM = key("sonic_boom");

        static {
            // These vanilla tags list only keys declared in Keys, so they hold fewer types than
            // the game's tags (is_fire has no lava here).
            DamageTypes.bindTag(new ResourceLocation("witch_resistant_to"), List.of(MAGIC, INDIRECT_MAGIC, SONIC_BOOM, THORNS));
            DamageTypes.bindTag(new ResourceLocation("is_fire"), List.of(IN_FIRE, ON_FIRE, HOT_FLOOR, LIGHTNING_BOLT));
            DamageTypes.bindTag(new ResourceLocation("is_fall"), List.of(FALL));
            DamageTypes.bindTag(new ResourceLocation("is_explosion"), List.of(EXPLOSION, PLAYER_EXPLOSION));
            DamageTypes.bindTag(new ResourceLocation("is_projectile"), List.of(THROWN, ARROW));
            DamageTypes.bindTag(new ResourceLocation("bypasses_armor"), List.of(ON_FIRE, FALL, MAGIC, INDIRECT_MAGIC, OUT_OF_WORLD,
                    SONIC_BOOM, GENERIC));
        }

        static ResourceKey<DamageType> key(String name) {
            return ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", name));
        }

        private Keys() {
        }
    }
}
