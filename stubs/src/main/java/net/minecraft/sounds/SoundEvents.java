/** Stand-in for Minecraft's SoundEvents: the vanilla sounds this mod names. */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers only the vanilla sounds this mod names, each under its vanilla id, unlike Minecraft's
 * SoundEvents, which holds every vanilla sound.
 */
public final class SoundEvents {
    public static final SoundEvent f_11672_ = register("item.armor.equip_chain");
    public static final SoundEvent f_11677_ = register("item.armor.equip_iron");
    public static final SoundEvent f_11678_ = register("item.armor.equip_leather");
    public static final SoundEvent f_11679_ = register("item.armor.equip_netherite");
    public static final SoundEvent f_11738_ = register("block.beacon.deactivate");
    public static final SoundEvent f_11739_ = register("block.beacon.power_select");
    public static final SoundEvent f_11794_ = register("block.chain.break");
    public static final SoundEvent f_11874_ = register("entity.ender_pearl.throw");
    public static final SoundEvent f_11886_ = register("entity.elder_guardian.curse");
    public static final SoundEvent f_11894_ = register("entity.ender_dragon.growl");
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11917_ = register("entity.generic.extinguish_fire");
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12322_ = register("entity.player.death");
    public static final SoundEvent f_12323_ = register("entity.player.hurt");
    /**
     * The raid horn wraps the registered sound with Holder.direct, where Minecraft gives a
     * reference holder bound to the sound registry.
     */
    public static final Holder<SoundEvent> f_12377_ = Holder.direct(register("event.raid.horn"));
    public static final SoundEvent f_12501_ = register("entity.vex.death");
    public static final SoundEvent f_12504_ = register("entity.villager.celebrate");
    public static final SoundEvent f_12505_ = register("entity.villager.death");
    public static final SoundEvent f_12506_ = register("entity.villager.hurt");

    private static SoundEvent register(String name) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, name, SoundEvent.m_262824_(new ResourceLocation(name)));
    }

    private SoundEvents() {
    }
}
