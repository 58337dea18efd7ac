/** Stand-in for Minecraft's Zombie: an undead monster that hunts players, burns in daylight, may be a baby. */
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
 * Hunts players in melee and sets itself on fire for 8 seconds in daylight. Unlike Minecraft's
 * Zombie, babies never burn and a helmet gives no shelter. It also does not target villagers, iron
 * golems or turtles, and it never turns into a drowned underwater.
 */
public class Zombie extends Monster {
    private boolean baby;

    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_34328_() {
        return createMonsterAttributes()
                .m_22268_(Attributes.f_22277_, 35.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22284_, 2.0D)
                .add(Attributes.f_22287_);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        m_7572_();
    }

    /** The zombie's fighting and wandering goals (melee, stroll, revenge, hunting players). */
    protected void m_7572_() {
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_6162_() { return baby; }

    /** A baby is half size and gives more experience. */
    public void m_6863_(boolean baby) {
        this.baby = baby;
        refreshDimensions();
    }

    @Override
    public net.minecraft.world.entity.EntityDimensions m_6972_(net.minecraft.world.entity.Pose pose) {
        net.minecraft.world.entity.EntityDimensions size = super.m_6972_(pose);
        return baby ? size.scale(0.5F) : size;
    }

    @Override
    public float m_20192_() { return baby ? 0.93F : 1.74F; }

    protected boolean m_5884_() { return true; }

    protected boolean m_7593_() { return true; }

    @Override
    public MobType m_6336_() { return MobType.UNDEAD; }

    @Override
    public int m_213860_() {
        return baby ? (int) (xpReward * 2.5F) : xpReward;
    }

    /** Burns in daylight when sun sensitive and not fire immune, then the usual mob step. */
    @Override
    public void m_8107_() {
        if (m_6084_() && m_5884_() && !m_6162_() && !m_5825_() && isInDaylight()) m_20254_(8);
        super.m_8107_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("IsBaby", baby);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_6863_(tag.m_128471_("IsBaby"));
    }
}
