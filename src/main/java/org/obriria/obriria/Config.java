/*
 * Declares the mod's common configuration. One Forge spec builder collects range-checked integers
 * and on/off toggles for gate rarity, domain spacing and generation, Deadlands lightning, and the
 * optional encounters and ambience. Static initializers run top to bottom, so every value is
 * defined on BUILDER before SPEC is built from it. save writes this mod's tracked config file when
 * one has loaded data, and saves the bare spec otherwise.
 */
package org.obriria.obriria;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public final class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * The spec enforces the 32 to 4096 range on this value, with 220 as the default; the other
     * ranged values below work the same way.
     */
    public static final ForgeConfigSpec.IntValue GATE_CHANCE = BUILDER
            .comment("One natural gate attempt per this many eligible Overworld chunks.")
            .defineInRange("gateChunkRarity", 220, 32, 4096);

    public static final ForgeConfigSpec.IntValue DOMAIN_SPACING = BUILDER
            .comment("Distance between instanced domains inside the Deadlands.")
            .defineInRange("domainSpacing", 1536, 768, 7200);

    public static final ForgeConfigSpec.BooleanValue DOMAIN_BUILDING = BUILDER
            .comment("Generate a unique domain when a natural gate is first entered.")
            .define("generateDomains", true);

    public static final ForgeConfigSpec.IntValue LIGHTNING_INTERVAL_SECONDS = BUILDER
            .comment("Seconds between harmless atmospheric lightning strikes in the Deadlands.")
            .defineInRange("lightningIntervalSeconds", 9, 1, 120);

    public static final ForgeConfigSpec.BooleanValue PARLEY = BUILDER
            .comment("Kneel (sneak, facing it) before the summit's Dread Knight without drawing blood and it will name a price from the world above instead of fighting; pay it and it steps aside.")
            .define("dreadKnightParley", true);

    public static final ForgeConfigSpec.BooleanValue CADET = BUILDER
            .comment("A living prisoner (the Cadet) can be found chained in prison yards and tower cells; freed, it follows its rescuer through gates and is knighted after surviving enough domains.")
            .define("cadet", true);

    public static final ForgeConfigSpec.BooleanValue LEVIATHAN = BUILDER
            .comment("During Deadlands storms something huge occasionally surfaces far out on the lava ocean.")
            .define("lavaLeviathan", true);

    public static final ForgeConfigSpec.BooleanValue AMBIENCE = BUILDER
            .comment("Ambient lava breaches and ash gusts around players in the Deadlands.")
            .define("deadlandsAmbience", true);

    public static final ForgeConfigSpec.BooleanValue GATE_VILLAGES = BUILDER
            .comment("Villages that generate near an Ember Gate react: warning signs, torches, and a Gatewarden who pays whoever shuts the gate.")
            .define("gateSideVillages", true);

    /**
     * SPEC is built only after all the definitions above; any value defined on BUILDER after this
     * line would not be part of it.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    public static void save() {
        // Takes the COMMON configs that Forge tracks and keeps the first one whose mod id is MODID
        // and whose data is non-null, then saves it. If none qualifies, for example before the
        // file has been loaded, SPEC::save runs instead.
        ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.COMMON).stream()
                .filter(config -> OblivionGates.MODID.equals(config.getModId()))
                .filter(config -> config.getConfigData() != null)
                .findFirst()
                .ifPresentOrElse(ModConfig::save, SPEC::save);
    }

    /**
     * The class holds only static values, so it is never instantiated.
     */
    private Config() {
    }
}
