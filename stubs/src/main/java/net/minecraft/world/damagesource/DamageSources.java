/** Stand-in for Minecraft's DamageSources: makes the damage sources of the vanilla damage types. */
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Takes no arguments here; Minecraft's is built from a RegistryAccess and looks the damage types
 * up in it.
 */
public class DamageSources {
    public DamageSource m_269425_() { return new DamageSource(DamageTypes.f_268515_, null, null); }

    /** Magic thrown or cast by something (direct) on behalf of someone (causing). */
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) {
        return new DamageSource(DamageTypes.f_268530_, direct, causing);
    }

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.Keys.MOB_ATTACK, mob, mob); }

    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.Keys.PLAYER_ATTACK, player, player); }

    /** Standing on a hot block (magma, a burning floor). */
    public DamageSource m_269047_() { return new DamageSource(DamageTypes.Keys.HOT_FLOOR, null, null); }

    /** Stand-in API: an arrow shot by someone. */
    public DamageSource arrow(Entity arrow, @Nullable Entity shooter) {
        return new DamageSource(DamageTypes.Keys.ARROW, arrow, shooter);
    }

    /** Stand-in API: landing after a fall. */
    public DamageSource fall() { return new DamageSource(DamageTypes.Keys.FALL, null, null); }

    /** Stand-in API: burning. */
    public DamageSource onFire() { return new DamageSource(DamageTypes.Keys.ON_FIRE, null, null); }

    /** Stand-in API: struck by lightning. */
    public DamageSource lightningBolt() { return new DamageSource(DamageTypes.f_268450_, null, null); }

    /** Stand-in API: below the world. */
    public DamageSource outOfWorld() { return new DamageSource(DamageTypes.f_268724_, null, null); }
}
