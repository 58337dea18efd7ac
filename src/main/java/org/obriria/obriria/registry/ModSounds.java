/*
 * Declares a deferred sound-event register for the "obriria" namespace and queues each sound
 * through sound(), which builds the event's location from the same path as its registry name.
 * Fields initialise in declaration order, so SOUNDS has to come first. grimoireCast turns a
 * grimoire spell id string into the matching cast sound by calling get() on the chosen entry, so
 * it works only once the register has fired after register(bus) attached it to the mod event bus.
 */
package org.obriria.obriria.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All sound events registered by the mod.
 */
public final class ModSounds {
    /**
     * It must stay above the entries, because sound() reads it while the later static fields
     * initialise.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "obriria");

    /* --- Encounter events --- */
    public static final RegistryObject<SoundEvent> ENCOUNTER_START = sound("encounter_start");
    /**
     * Each path is the whole id under the namespace, so wave_clear becomes "obriria:wave_clear",
     * and any lookup by id must use that exact string.
     */
    public static final RegistryObject<SoundEvent> WAVE_CLEAR = sound("wave_clear");
    public static final RegistryObject<SoundEvent> DOMAIN_CLEAR = sound("domain_clear");
    public static final RegistryObject<SoundEvent> PEDESTAL_LOCKED = sound("pedestal_locked");
    public static final RegistryObject<SoundEvent> REWARD = sound("reward");

    /* --- Portal --- */
    public static final RegistryObject<SoundEvent> PORTAL_AMBIENT = sound("portal_ambient");
    public static final RegistryObject<SoundEvent> PORTAL_ENTER = sound("portal_enter");
    public static final RegistryObject<SoundEvent> PORTAL_CLOSE = sound("portal_close");
    public static final RegistryObject<SoundEvent> PORTAL_SEALED_HOWL = sound("portal_sealed_howl");

    /* --- Realm tells --- */
    public static final RegistryObject<SoundEvent> DOMAIN_DESTABILIZE = sound("domain_destabilize");
    public static final RegistryObject<SoundEvent> EXTRACTION_BEAM = sound("extraction_beam");
    public static final RegistryObject<SoundEvent> TOWER_BEAM_ASCEND = sound("tower_beam_ascend");

    /* --- Returning tool --- */
    public static final RegistryObject<SoundEvent> RETURNING_TOOL_THROW = sound("returning_tool_throw");
    public static final RegistryObject<SoundEvent> RETURNING_TOOL_IMPACT = sound("returning_tool_impact");
    public static final RegistryObject<SoundEvent> RETURNING_TOOL_RETURN = sound("returning_tool_return");

    /* --- Environmental / atmosphere --- */
    public static final RegistryObject<SoundEvent> DEADLANDS_AMBIENCE = sound("deadlands_ambience");
    public static final RegistryObject<SoundEvent> HAZE_SURGE = sound("haze_surge");
    public static final RegistryObject<SoundEvent> DISTANT_SCREAM = sound("distant_scream");
    public static final RegistryObject<SoundEvent> DECOR_FIRE = sound("decor_fire");
    public static final RegistryObject<SoundEvent> DECOR_CHAIN = sound("decor_chain");
    public static final RegistryObject<SoundEvent> RUNE_CHIME = sound("rune_chime");

    /* --- Magic --- */
    public static final RegistryObject<SoundEvent> RIFT_CAST = sound("rift_cast");

    public static final RegistryObject<SoundEvent> LAVA_BUBBLE = sound("lava_bubble");

    /* --- Gore Chests --- */
    public static final RegistryObject<SoundEvent> GORE_CHEST_OPEN = sound("gore_chest_open");

    /* --- Realm creatures --- */
    public static final RegistryObject<SoundEvent> WRAITH_AMBIENT = sound("wraith_ambient");
    /**
     * The creature sets are uneven: the wraith has no death entry, while cinderling, knight and
     * mage each have ambient, hurt, death, attack and step.
     */
    public static final RegistryObject<SoundEvent> WRAITH_HURT = sound("wraith_hurt");
    public static final RegistryObject<SoundEvent> WRAITH_ATTACK = sound("wraith_attack");
    public static final RegistryObject<SoundEvent> WRAITH_STEP = sound("wraith_step");
    public static final RegistryObject<SoundEvent> CINDERLING_AMBIENT = sound("cinderling_ambient");
    public static final RegistryObject<SoundEvent> CINDERLING_HURT = sound("cinderling_hurt");
    public static final RegistryObject<SoundEvent> CINDERLING_DEATH = sound("cinderling_death");
    public static final RegistryObject<SoundEvent> CINDERLING_ATTACK = sound("cinderling_attack");
    public static final RegistryObject<SoundEvent> CINDERLING_STEP = sound("cinderling_step");
    public static final RegistryObject<SoundEvent> KNIGHT_AMBIENT = sound("knight_ambient");
    public static final RegistryObject<SoundEvent> KNIGHT_HURT = sound("knight_hurt");
    public static final RegistryObject<SoundEvent> KNIGHT_DEATH = sound("knight_death");
    public static final RegistryObject<SoundEvent> KNIGHT_ATTACK = sound("knight_attack");
    public static final RegistryObject<SoundEvent> KNIGHT_STEP = sound("knight_step");
    public static final RegistryObject<SoundEvent> MAGE_AMBIENT = sound("mage_ambient");
    public static final RegistryObject<SoundEvent> MAGE_HURT = sound("mage_hurt");
    public static final RegistryObject<SoundEvent> MAGE_DEATH = sound("mage_death");
    public static final RegistryObject<SoundEvent> MAGE_ATTACK = sound("mage_attack");
    public static final RegistryObject<SoundEvent> MAGE_STEP = sound("mage_step");

    /* --- Grimoires: one cast sound per spell, plus shared grimoire sounds. */
    public static final RegistryObject<SoundEvent> GRIMOIRE_HOLLOW_WRAITH_CAST = sound("grimoire_hollow_wraith_cast");
    /**
     * The cast entries line up one-to-one with the spell ids in ModItems; adding a grimoire needs
     * both a field here and a case in grimoireCast, or its id lands in the default branch.
     */
    public static final RegistryObject<SoundEvent> GRIMOIRE_CINDERBOUND_CAST = sound("grimoire_cinderbound_cast");
    public static final RegistryObject<SoundEvent> GRIMOIRE_TOWER_WARD_CAST = sound("grimoire_tower_ward_cast");
    public static final RegistryObject<SoundEvent> GRIMOIRE_INVERTED_EARTH_CAST = sound("grimoire_inverted_earth_cast");
    public static final RegistryObject<SoundEvent> GRIMOIRE_SPECTRAL_BLADE_CAST = sound("grimoire_spectral_blade_cast");
    public static final RegistryObject<SoundEvent> GRIMOIRE_DOMINION_CAST = sound("grimoire_dominion_cast");
    public static final RegistryObject<SoundEvent> GRIMOIRE_SPELL_REVERSAL_CAST = sound("grimoire_spell_reversal_cast");
    public static final RegistryObject<SoundEvent> GRIMOIRE_FIREBALL_CAST = sound("grimoire_fireball_cast");
    public static final RegistryObject<SoundEvent> GRIMOIRE_MAGIC_MISSILE_CAST = sound("grimoire_magic_missile_cast");
    public static final RegistryObject<SoundEvent> GRIMOIRE_VOID_LASER_CAST = sound("grimoire_void_laser_cast");
    public static final RegistryObject<SoundEvent> GRIMOIRE_STORMCALL_CAST = sound("grimoire_stormcall_cast");
    /**
     * Unlike the cast entries above, these four are never returned by grimoireCast, which only
     * hands out *_CAST fields.
     */
    public static final RegistryObject<SoundEvent> GRIMOIRE_DISAPPEAR = sound("grimoire_disappear");
    public static final RegistryObject<SoundEvent> GRIMOIRE_DISSOLVE = sound("grimoire_dissolve");
    public static final RegistryObject<SoundEvent> GRIMOIRE_READ = sound("grimoire_read");
    public static final RegistryObject<SoundEvent> GRIMOIRE_WHISPER = sound("grimoire_whisper");

    /** The grimoire cast sound for a spell id; unknown ids fall back to the Hollow Wraith cast. */
    public static SoundEvent grimoireCast(String spellId) {
        // The match uses exact String case labels, so letter case and underscores must agree with
        // the spell ids in ModItems. A null spellId makes the switch throw a NullPointerException
        // instead of falling through to the default branch.
        return switch (spellId) {
            // Each branch calls get() on the chosen RegistryObject, so the method succeeds only
            // after SOUNDS has been registered; calling it from a static initialiser would fail.
            case "cinderbound" -> GRIMOIRE_CINDERBOUND_CAST.get();
            case "tower_ward" -> GRIMOIRE_TOWER_WARD_CAST.get();
            case "inverted_earth" -> GRIMOIRE_INVERTED_EARTH_CAST.get();
            case "spectral_blade" -> GRIMOIRE_SPECTRAL_BLADE_CAST.get();
            case "dominion" -> GRIMOIRE_DOMINION_CAST.get();
            case "spell_reversal" -> GRIMOIRE_SPELL_REVERSAL_CAST.get();
            case "fireball" -> GRIMOIRE_FIREBALL_CAST.get();
            case "magic_missile" -> GRIMOIRE_MAGIC_MISSILE_CAST.get();
            case "void_laser" -> GRIMOIRE_VOID_LASER_CAST.get();
            case "stormcall" -> GRIMOIRE_STORMCALL_CAST.get();
            // No case exists for the Hollow Wraith cast, so it is chosen only here;
            // grimoireCast("frostbolt") and grimoireCast("Fireball") both return it, like any
            // other unmatched id.
            default -> GRIMOIRE_HOLLOW_WRAITH_CAST.get();
        };
    }

    private static RegistryObject<SoundEvent> sound(String path) {
        // The ResourceLocation is built once, outside the supplier, and captured by it. The sound
        // event's location is therefore "obriria:" plus path, which is the same id as its
        // registry entry.
        ResourceLocation id = new ResourceLocation("obriria", path);
        // Returns the RegistryObject straight away; it stays empty until SOUNDS fires on the mod
        // bus.
        return SOUNDS.register(path, () -> SoundEvent.m_262824_(id));
    }

    /**
     * Attaches SOUNDS to the mod event bus; until this runs none of the suppliers above are called
     * and every grimoireCast branch fails.
     */
    public static void register(IEventBus bus) { SOUNDS.register(bus); }

    /**
     * Private so the class is used only through its static members.
     */
    private ModSounds() {}
}
