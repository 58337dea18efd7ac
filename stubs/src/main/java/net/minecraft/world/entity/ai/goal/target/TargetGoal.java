/** Stand-in for Minecraft's TargetGoal: a goal that picks the mob's target and drops it when out of range or sight. */
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    @Nullable
    protected LivingEntity targetMob;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) target = targetMob;
        // Leaves out Minecraft's check that drops a target on the mob's own team.
        if (target == null || !target.m_6084_() || !mob.m_6779_(target)) return false;
        double range = followDistance();
        if (mob.m_20280_(target) > range * range) return false;
        if (mustSee) {
            if (mob.m_142582_(target)) unseenTicks = 0;
            else if (++unseenTicks > 60) return false;
        }
        mob.m_6710_(target);
        return true;
    }

    /** The follow range attribute: how far a target is kept. */
    protected double followDistance() {
        AttributeInstance range = mob.m_21051_(Attributes.f_22277_);
        return range == null ? 16.0D : range.value();
    }

    @Override
    public void start() {
        unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
        targetMob = null;
    }

    /** Whether the entity may be chosen as target. */
    protected boolean canAttack(@Nullable LivingEntity target) {
        // Unlike Minecraft's TargetGoal, targets outside the mob's home restriction are not
        // refused.
        if (target == null || target == mob || !target.m_6084_() || !mob.m_6779_(target)) return false;
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) return false;
        return !mustSee || mob.m_142582_(target);
    }
}
