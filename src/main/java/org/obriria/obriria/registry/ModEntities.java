/*
 * Registers the mod's entity types and supplies default attribute sets for the mob types. Each
 * RegistryObject wraps a supplier that runs an EntityType.Builder chain built from the entity
 * class's constructor, a MobCategory and a few numeric settings, and ends with a call that repeats
 * the registry path. register attaches the deferred register to the bus and adds attributes as a
 * listener on that same bus. attributes reads each type with get(), which relies on the types
 * already being registered when its event fires.
 */
package org.obriria.obriria.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.obriria.obriria.entity.ArcaneField;
import org.obriria.obriria.entity.AshWraith;
import org.obriria.obriria.entity.Cadet;
import org.obriria.obriria.entity.CinderChunk;
import org.obriria.obriria.entity.Cinderling;
import org.obriria.obriria.entity.DeadlandsLightning;
import org.obriria.obriria.entity.DreadKnight;
import org.obriria.obriria.entity.FallenRemains;
import org.obriria.obriria.entity.Gatewarden;
import org.obriria.obriria.entity.GroundSummonEffect;
import org.obriria.obriria.entity.InfernalBeam;
import org.obriria.obriria.entity.InfernalBombProjectile;
import org.obriria.obriria.entity.LavaLeviathan;
import org.obriria.obriria.entity.MagicEffectInstance;
import org.obriria.obriria.entity.MoltenRelic;
import org.obriria.obriria.entity.ReturningWeapon;
import org.obriria.obriria.entity.RiftMage;
import org.obriria.obriria.entity.SigilStoneTarget;
import org.obriria.obriria.entity.SpectralBlade;
import org.obriria.obriria.entity.SpellProjectile;
import org.obriria.obriria.entity.VoidRayChannel;
import org.obriria.obriria.entity.VoidSingularity;

public final class ModEntities {
    /**
     * Every path registered here joins the obriria namespace; throughout the file, the same path
     * is also the string passed to the final builder call of each chain.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "obriria");

    /**
     * The hostile types use MobCategory.MONSTER, which in vanilla sets the spawn cap and despawn
     * rules the type falls under. ASH_WRAITH, DREAD_KNIGHT, CINDERLING and RIFT_MAGE are the
     * MONSTER types, and each gets an attribute set below.
     */
    public static final RegistryObject<EntityType<AshWraith>> ASH_WRAITH = ENTITIES.register("ash_wraith",
            () -> EntityType.Builder.m_20704_(AshWraith::new, MobCategory.MONSTER).m_20699_(0.82F, 1.95F).m_20702_(8).m_20712_("ash_wraith"));
    public static final RegistryObject<EntityType<DreadKnight>> DREAD_KNIGHT = ENTITIES.register("dread_knight",
            () -> EntityType.Builder.m_20704_(DreadKnight::new, MobCategory.MONSTER).m_20699_(0.9F, 2.35F).m_20702_(10).m_20712_("dread_knight"));
    /**
     * CADET and GATEWARDEN are the only CREATURE types.
     */
    public static final RegistryObject<EntityType<Cadet>> CADET = ENTITIES.register("cadet",
            () -> EntityType.Builder.m_20704_(Cadet::new, MobCategory.CREATURE).m_20699_(0.6F, 1.95F).m_20702_(10).m_20712_("cadet"));
    public static final RegistryObject<EntityType<Gatewarden>> GATEWARDEN = ENTITIES.register("gatewarden",
            () -> EntityType.Builder.m_20704_(Gatewarden::new, MobCategory.CREATURE).m_20699_(0.6F, 1.95F).m_20702_(10).m_20712_("gatewarden"));
    /**
     * LAVA_LEVIATHAN is MISC and is the only chain with the extra m_20719_() call; attributes
     * gives it no entry.
     */
    public static final RegistryObject<EntityType<LavaLeviathan>> LAVA_LEVIATHAN = ENTITIES.register("lava_leviathan",
            () -> EntityType.Builder.m_20704_(LavaLeviathan::new, MobCategory.MISC).m_20699_(2.5F, 2.5F).m_20702_(16).m_20717_(2).m_20719_().m_20712_("lava_leviathan"));
    public static final RegistryObject<EntityType<Cinderling>> CINDERLING = ENTITIES.register("cinderling",
            () -> EntityType.Builder.m_20704_(Cinderling::new, MobCategory.MONSTER).m_20699_(0.75F, 1.32F).m_20702_(8).m_20712_("cinderling"));
    public static final RegistryObject<EntityType<RiftMage>> RIFT_MAGE = ENTITIES.register("rift_mage",
            () -> EntityType.Builder.m_20704_(RiftMage::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(10).m_20712_("rift_mage"));
    /**
     * From here on every type is MISC, and each chain calls m_20717_ with 1 or 10; of these, only
     * FALLEN_REMAINS receives attributes.
     */
    public static final RegistryObject<EntityType<DeadlandsLightning>> DEADLANDS_LIGHTNING = ENTITIES.register("deadlands_lightning",
            () -> EntityType.Builder.m_20704_(DeadlandsLightning::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(12).m_20717_(1).m_20712_("deadlands_lightning"));
    public static final RegistryObject<EntityType<InfernalBeam>> INFERNAL_BEAM = ENTITIES.register("infernal_beam",
            () -> EntityType.Builder.m_20704_(InfernalBeam::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(64).m_20717_(10).m_20712_("infernal_beam"));
    public static final RegistryObject<EntityType<ArcaneField>> ARCANE_FIELD = ENTITIES.register("arcane_field",
            () -> EntityType.Builder.m_20704_(ArcaneField::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(12).m_20717_(1).m_20712_("arcane_field"));
    /**
     * The explicit type witness, as in <MoltenRelic>, pins the builder's type argument so the
     * result matches the field's EntityType<MoltenRelic> type.
     */
    public static final RegistryObject<EntityType<MoltenRelic>> MOLTEN_RELIC = ENTITIES.register("molten_relic",
            () -> EntityType.Builder.<MoltenRelic>m_20704_(MoltenRelic::new, MobCategory.MISC).m_20699_(0.45F, 0.45F).m_20702_(10).m_20717_(1).m_20712_("molten_relic"));
    /**
     * setShouldReceiveVelocityUpdates(true) is a Forge builder option that makes the server send
     * the entity's velocity to clients. It is set on CINDER_CHUNK, SPELL_PROJECTILE,
     * INFERNAL_BOMB, SPECTRAL_BLADE, VOID_SINGULARITY and RETURNING_WEAPON.
     */
    public static final RegistryObject<EntityType<CinderChunk>> CINDER_CHUNK = ENTITIES.register("cinder_chunk",
            () -> EntityType.Builder.<CinderChunk>m_20704_(CinderChunk::new, MobCategory.MISC).m_20699_(0.24F, 0.24F).m_20702_(8).m_20717_(1).setShouldReceiveVelocityUpdates(true).m_20712_("cinder_chunk"));
    public static final RegistryObject<EntityType<MagicEffectInstance>> MAGIC_EFFECT = ENTITIES.register("magic_effect",
            () -> EntityType.Builder.<MagicEffectInstance>m_20704_(MagicEffectInstance::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(12).m_20717_(1).m_20712_("magic_effect"));
    public static final RegistryObject<EntityType<SpellProjectile>> SPELL_PROJECTILE = ENTITIES.register("spell_projectile",
            () -> EntityType.Builder.<SpellProjectile>m_20704_(SpellProjectile::new, MobCategory.MISC).m_20699_(0.42F, 0.42F).m_20702_(12).m_20717_(1).setShouldReceiveVelocityUpdates(true).m_20712_("spell_projectile"));
    public static final RegistryObject<EntityType<GroundSummonEffect>> GROUND_SUMMON_EFFECT = ENTITIES.register("ground_summon_effect",
            () -> EntityType.Builder.<GroundSummonEffect>m_20704_(GroundSummonEffect::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(10).m_20717_(1).m_20712_("ground_summon_effect"));
    /**
     * FALLEN_REMAINS sits among the MISC types yet is given an attribute set below, taken from
     * Skeleton.m_32166_().
     */
    public static final RegistryObject<EntityType<FallenRemains>> FALLEN_REMAINS = ENTITIES.register("fallen_remains",
            () -> EntityType.Builder.<FallenRemains>m_20704_(FallenRemains::new, MobCategory.MISC).m_20699_(0.65F, 0.35F).m_20702_(10).m_20717_(10).m_20712_("fallen_remains"));
    public static final RegistryObject<EntityType<SigilStoneTarget>> SIGIL_STONE_TARGET = ENTITIES.register("sigil_stone_target",
            () -> EntityType.Builder.<SigilStoneTarget>m_20704_(SigilStoneTarget::new, MobCategory.MISC).m_20699_(0.9F, 0.9F).m_20702_(8).m_20717_(10).m_20712_("sigil_stone_target"));
    public static final RegistryObject<EntityType<InfernalBombProjectile>> INFERNAL_BOMB = ENTITIES.register("infernal_bomb",
            () -> EntityType.Builder.<InfernalBombProjectile>m_20704_(InfernalBombProjectile::new, MobCategory.MISC).m_20699_(0.32F, 0.32F).m_20702_(10).m_20717_(1).setShouldReceiveVelocityUpdates(true).m_20712_("infernal_bomb"));
    public static final RegistryObject<EntityType<SpectralBlade>> SPECTRAL_BLADE = ENTITIES.register("spectral_blade",
            () -> EntityType.Builder.<SpectralBlade>m_20704_(SpectralBlade::new, MobCategory.MISC).m_20699_(0.8F, 0.8F).m_20702_(12).m_20717_(1).setShouldReceiveVelocityUpdates(true).m_20712_("spectral_blade"));
    public static final RegistryObject<EntityType<VoidSingularity>> VOID_SINGULARITY = ENTITIES.register("void_singularity",
            () -> EntityType.Builder.<VoidSingularity>m_20704_(VoidSingularity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(12).m_20717_(1).setShouldReceiveVelocityUpdates(true).m_20712_("void_singularity"));
    public static final RegistryObject<EntityType<VoidRayChannel>> VOID_RAY_CHANNEL = ENTITIES.register("void_ray_channel",
            () -> EntityType.Builder.<VoidRayChannel>m_20704_(VoidRayChannel::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(16).m_20717_(1).m_20712_("void_ray_channel"));
    public static final RegistryObject<EntityType<ReturningWeapon>> RETURNING_WEAPON = ENTITIES.register("returning_weapon",
            () -> EntityType.Builder.<ReturningWeapon>m_20704_(ReturningWeapon::new, MobCategory.MISC).m_20699_(0.32F, 0.32F).m_20702_(12).m_20717_(1).setShouldReceiveVelocityUpdates(true).m_20712_("returning_weapon"));

    /**
     * Expects the mod event bus: both the registry events and EntityAttributeCreationEvent are
     * delivered there, so with another bus the types stay unregistered and attributes is never
     * called.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
        bus.addListener(ModEntities::attributes);
    }

    /**
     * Builds one attribute set per type and passes it to event.put; Forge rejects a second put for
     * the same type, so each type may appear only once. The four MONSTER types start from
     * Zombie.m_34328_() and then chain m_22268_ calls, each with an Attributes field and a value.
     */
    private static void attributes(EntityAttributeCreationEvent event) {
        // ASH_WRAITH chains three values onto the Zombie base: 28.0, 6.0 and 0.24.
        event.put(ASH_WRAITH.get(), Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 28.0)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22279_, 0.24).m_22265_());
        // DREAD_KNIGHT also sets f_22284_ to 10.0, which ASH_WRAITH does not set, and gives
        // f_22281_ 9.0 where ASH_WRAITH has 6.0.
        event.put(DREAD_KNIGHT.get(), Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 25.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22281_, 9.0)
                .m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        // CINDERLING has the smallest first two numbers of the group, 5.0 and 1.0, but the largest
        // last one: 0.3, against 0.23 to 0.25 for the others.
        event.put(CINDERLING.get(), Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 5.0)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.3).m_22265_());
        // RIFT_MAGE is the only type that also sets f_22277_, here to 28.0, giving five chained
        // values in all.
        event.put(RIFT_MAGE.get(), Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 34.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22277_, 28.0)
                .m_22268_(Attributes.f_22279_, 0.23).m_22265_());
        event.put(FALLEN_REMAINS.get(), Skeleton.m_32166_().m_22265_());
        // CADET and GATEWARDEN take their sets from m_34328_() called through their own classes
        // rather than through Zombie.
        event.put(CADET.get(), Cadet.m_34328_().m_22265_());
        event.put(GATEWARDEN.get(), Gatewarden.m_34328_().m_22265_());
    }

    private ModEntities() {}
}
