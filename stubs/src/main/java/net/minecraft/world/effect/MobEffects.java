/** Stand-in for Minecraft's MobEffects: the vanilla effects this mod names, registered by id. */
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobEffects {
    public static final MobEffect f_19596_ = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF)
            .addAttributeChange(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2D,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0)
            .addAttributeChange(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15D,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19600_ = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFC700)
            .addAttributeChange(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0D,
                    AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19603_ = register("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFDFF84));
    public static final MobEffect f_19606_ = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146F0));
    public static final MobEffect f_19607_ = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFF9900));
    public static final MobEffect f_19609_ = register("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF6F6F6));
    public static final MobEffect f_19610_ = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23));
    public static final MobEffect f_19611_ = register("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 0xC2FF66));
    public static final MobEffect f_19613_ = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48)
            .addAttributeChange(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0D,
                    AttributeModifier.Operation.ADDITION));
    /**
     * Absorption has no attribute change here, so applying or removing it does nothing; in the
     * game, applying it raises the entity's absorption amount by 4 per level and removing it
     * lowers it again.
     */
    public static final MobEffect f_19617_ = register("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5));
    public static final MobEffect f_19619_ = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));
    public static final MobEffect f_19620_ = register("levitation", new MobEffect(MobEffectCategory.HARMFUL, 0xCEFFFF));
    public static final MobEffect f_19591_ = register("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF3CFB9));

    private static MobEffect register(String name, MobEffect effect) {
        return Registry.register(BuiltInRegistries.MOB_EFFECT, name, effect);
    }

    private MobEffects() {
    }
}
