/** Stand-in for Minecraft's Skeleton: an undead monster (here it fights in melee; there is no bow AI). */
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Sets itself on fire for 8 seconds in daylight unless fire immune. Unlike Minecraft's Skeleton, a
 * helmet gives no shelter, and it has no bow attack and no goals for fleeing the sun or avoiding
 * wolves.
 */
public class Skeleton extends Monster {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_32166_() {
        return createMonsterAttributes().m_22268_(Attributes.f_22279_, 0.25D);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.2D, false));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public MobType m_6336_() { return MobType.UNDEAD; }

    @Override
    public float m_20192_() { return 1.74F; }

    @Override
    public void m_8107_() {
        if (m_6084_() && !m_5825_() && isInDaylight()) m_20254_(8);
        super.m_8107_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }
}
