/*
 * Lists visual magic effects, each paired with a Family grouping and a hex colour whose top byte
 * is always zero. Many constants share a family: SHELL, for example, covers the
 * reflected-projectile, elemental-skin, ward and time-freeze effects. Code that branches on family
 * can therefore treat them alike, while the colour tells them apart. Membership goes by the family
 * given, not by the constant's name.
 */
package org.obriria.obriria.magic;

public enum MagicEffectType {
    /**
     * Adding, removing or reordering constants shifts the ordinal of every constant after the
     * change, which matters wherever effects are looked up by position.
     */
    GENERAL_GLOW_OVERLAY(Family.MODEL_OVERLAY, 0xff5428),
    NOISY_VINE_OVERLAY(Family.MODEL_OVERLAY, 0xb84cff),
    ELECTROCUTION_OVERLAY(Family.MODEL_OVERLAY, 0xddf7ff),
    VOID_RAY_OVERLAY(Family.MODEL_OVERLAY, 0xa629ff),
    /**
     * Despite its name this is a SHELL effect, not a MODEL_OVERLAY one.
     */
    REFLECTED_PROJECTILE_OVERLAY(Family.SHELL, 0x78c9ff),
    LIGHTNING_BEAM(Family.LIGHTNING, 0xa9dcff),
    COLLAPSE_LIGHTNING(Family.LIGHTNING, 0xff6a18),
    ARCANE_LASER(Family.BEAM, 0xe735ff),
    SPELL_ORB(Family.ORB, 0xff6b22),
    MAGIC_MISSILE(Family.ORB, 0xb86cff),
    PROPER_FIREBALL(Family.ORB, 0xff4314),
    GROUND_SUMMON(Family.PORTAL, 0xff6424),
    ELEMENTAL_SKIN(Family.SHELL, 0xff5a16),
    ARCANE_VEINS(Family.VEINS, 0xff3020),
    ORBITING_RUNES(Family.ORBITS, 0xb83cff),
    MAGIC_SHACKLES(Family.CHAINS, 0xa44cff),
    SOUL_SILHOUETTE(Family.ECHO, 0x73dfff),
    AFTERIMAGE_ECHOES(Family.ECHO, 0xc46cff),
    PROTECTIVE_WARD_SHELL(Family.SHELL, 0x62b9ff),
    STATUS_CROWN(Family.CROWN, 0xffb129),
    DISINTEGRATION_DISSOLVE(Family.DISSOLVE, 0xff4422),
    POSSESSION_SHADOW(Family.SHADOW, 0x6811a8),
    BRANCHING_LIGHTNING_ARC(Family.LIGHTNING, 0xe5ecff),
    CONTINUOUS_MAGIC_BEAM(Family.BEAM, 0xff2c20),
    RIBBON_PROJECTILE(Family.RIBBON, 0xd34cff),
    ORBIT_AND_LAUNCH_PROJECTILES(Family.ORBITS, 0xff721c),
    PORTAL_PROJECTILE(Family.PORTAL, 0xa12bff),
    RETURNING_ARC(Family.RIBBON, 0xffbd35),
    TARGETING_TETHER(Family.BEAM, 0xe851ff),
    PERSISTENT_MAGIC_DECAL(Family.DECAL, 0xff2818),
    RISING_RUNE_COLUMN(Family.COLUMN, 0xf449ff),
    REALITY_FRACTURE(Family.FRACTURE, 0xbd32ff),
    SPECTRAL_HANDS(Family.HANDS, 0x6ed5ff),
    MAGIC_GROWTH(Family.SPIKES, 0xff511c),
    GRAVITY_WELL(Family.WELL, 0x7020b8),
    LOCALIZED_WEATHER_VOLUME(Family.WEATHER, 0xc24a38),
    SURFACE_CRAWLING_ENERGY(Family.CRAWL, 0xff3918),
    IMPACT_SHOCKWAVE_MESH(Family.SHOCKWAVE, 0xff8a26),
    DIRECTIONAL_IMPACT_FLASH(Family.SLASH, 0xfff0bd),
    TELEPORT_FOLD(Family.FOLD, 0x8b54ff),
    MAGIC_DASH_TUNNEL(Family.TUNNEL, 0x58c8ff),
    TIME_FREEZE_SHELL(Family.SHELL, 0xb9f4ff),
    KNOCKBACK_DISTORTION_RING(Family.SHOCKWAVE, 0xff6338),
    /**
     * SCREEN has the most members, five constants.
     */
    ELEMENTAL_SCREEN_EDGE_OVERLAY(Family.SCREEN, 0xff381a),
    CHROMATIC_MAGIC_DISTORTION(Family.SCREEN, 0xc64cff),
    RUNE_VISION_OVERLAY(Family.SCREEN, 0xb147ff),
    IMPACT_DIRECTION_INDICATOR(Family.SCREEN, 0xff3727),
    POSSESSION_OR_FEAR_VISION(Family.SCREEN, 0x4c0a68),
    HAND_ATTACHED_SPELL_GEOMETRY(Family.HAND, 0xff721f),
    BODY_CHANNELING_LINES(Family.VEINS, 0xef37ff),
    FLOATING_CASTING_ARRAY(Family.ARRAY, 0xd440ff),
    LEVITATION_CHANNEL(Family.COLUMN, 0xff5126),
    SPELL_CONSTELLATION(Family.CONSTELLATION, 0xf7ccff),
    SHADOW_DETACHMENT(Family.SHADOW, 0x4c126c),
    REVERSE_DISINTEGRATION(Family.DISSOLVE, 0xffb24a),
    SPATIAL_SLICING(Family.SLICE, 0xf2a4ff),
    LIVING_SPELL_EYE(Family.EYE, 0xff3148),
    MEMORY_PHANTOM(Family.ECHO, 0xa783ff),
    SPELL_REFLECTION_SURFACE(Family.MIRROR, 0xbcebff),
    SOUL_EXTRACTION_STREAM(Family.SOUL_STREAM, 0x71e7ff);

    /**
     * Set once in the constructor; each constant has exactly one family.
     */
    private final Family family;
    /**
     * The colour is fixed per constant, so two constants in one family, such as LIGHTNING_BEAM and
     * COLLAPSE_LIGHTNING, differ here.
     */
    private final int color;

    MagicEffectType(Family family, int color) {
        this.family = family;
        this.color = color;
    }

    public Family family() {
        return family;
    }

    public int color() {
        return color;
    }

    /**
     * Thirty-four families, each used by at least one constant above. HAND
     * (HAND_ATTACHED_SPELL_GEOMETRY) and HANDS (SPECTRAL_HANDS) are separate values.
     */
    public enum Family {
        SHELL, VEINS, ORBITS, CHAINS, ECHO, CROWN, DISSOLVE, SHADOW,
        LIGHTNING, BEAM, RIBBON, PORTAL, DECAL, COLUMN, FRACTURE,
        HANDS, SPIKES, WELL, WEATHER, CRAWL, SHOCKWAVE, SLASH,
        FOLD, TUNNEL, SCREEN, HAND, ARRAY, CONSTELLATION, SLICE, EYE,
        MIRROR, SOUL_STREAM, MODEL_OVERLAY, ORB
    }
}
