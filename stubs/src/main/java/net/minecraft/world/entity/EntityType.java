/** Stand-in for Minecraft's EntityType: a factory with its size, registered by id. */
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt",
            Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20719_().m_20699_(0.0F, 0.0F).m_20702_(16).m_20717_(Integer.MAX_VALUE));
    /** Stand-in API: the vanilla types the stand-in itself makes (players, dropped items, orbs, falling blocks, monsters). */
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>createNothing(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2));
    public static final EntityType<ItemEntity> ITEM = register("item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb",
            Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(6).m_20717_(20));
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block",
            Builder.<FallingBlockEntity>m_20704_(FallingBlockEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.98F).m_20702_(10).m_20717_(20));
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
    public static final EntityType<Skeleton> SKELETON = register("skeleton",
            Builder.<Skeleton>m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F).m_20702_(8));
    public static final EntityType<Creeper> CREEPER = register("creeper",
            Builder.<Creeper>m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F).m_20702_(8));

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final String builderId;

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.f_256780_, name, builder.m_20712_(name));
    }

    private EntityType(Builder<T> builder, String builderId) {
        this.factory = builder.factory;
        this.dimensions = builder.dimensions;
        this.fireImmune = builder.fireImmune;
        this.builderId = builderId;
    }

    /** A new entity of this type in the level (not yet added to it); null for types that cannot be made so. */
    @Nullable
    public T m_20615_(Level level) { return factory.create(this, level); }

    /** Stand-in API: the hitbox size. */
    public EntityDimensions dimensions() { return dimensions; }

    /** Stand-in API: whether fire and lava leave these entities unhurt. */
    public boolean fireImmune() { return fireImmune; }

    public String descriptionId() {
        ResourceLocation key = BuiltInRegistries.f_256780_.m_7981_(this);
        return key == null ? "entity." + builderId : "entity." + key.getNamespace() + "." + key.getPath();
    }

    @Override
    public String toString() { return descriptionId(); }

    public interface EntityFactory<T extends Entity> {
        @Nullable
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The mob category is dropped in this stub, while Minecraft's builder keeps it as the
         * type's category.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /** A builder for a type that cannot be made from its id (players). */
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>((type, level) -> null);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /**
         * The client tracking range is ignored in this stub, while Minecraft's builder stores it
         * on the type.
         */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        /**
         * The update interval is ignored here, unlike Minecraft's builder, which stores it on the
         * type.
         */
        public Builder<T> m_20717_(int interval) {
            return this;
        }

        /**
         * Ignored in this stub, while Forge's builder records whether velocity updates are sent.
         */
        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            return this;
        }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(this, id); }
    }
}
