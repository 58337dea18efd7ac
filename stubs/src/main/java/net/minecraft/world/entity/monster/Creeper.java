/** Stand-in for Minecraft's Creeper: walks up to its target, swells for 1.5 s and explodes; lightning powers it. */
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Swells one tick at a time while a living target is within 3 blocks, shrinks otherwise, and
 * explodes at 30 (radius 3, or 6 once lightning has powered it). Unlike Minecraft's Creeper, it
 * has no swell goal, no avoidance of cats or ocelots and no synced data, and the fuse starts
 * shrinking once the target is past 3 blocks rather than past 7.
 */
public class Creeper extends Monster {
    private static final int MAX_SWELL = 30;

    private boolean powered;
    private int swell;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    /** Stand-in API: the creeper's base attributes. */
    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().m_22268_(Attributes.f_22279_, 0.25D);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(1, new FloatGoal(this));
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, false));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        f_21346_.m_25352_(2, new HurtByTargetGoal(this));
    }

    public boolean m_7090_() { return powered; }

    @Override
    public void m_8038_(ServerLevel level, LightningBolt bolt) {
        super.m_8038_(level, bolt);
        powered = true;
    }

    /** The creeper does not hit; its fuse burns while the target is within 3 blocks. */
    @Override
    public boolean m_7327_(net.minecraft.world.entity.Entity target) { return true; }

    @Override
    public void m_8119_() {
        if (m_6084_() && !m_9236_().f_46443_) {
            LivingEntity target = m_5448_();
            boolean close = target != null && target.m_6084_() && m_20280_(target) < 9.0D;
            swell = Math.max(0, Math.min(MAX_SWELL, swell + (close ? 1 : -1)));
            if (swell >= MAX_SWELL) {
                explode();
                return;
            }
        }
        super.m_8119_();
    }

    private void explode() {
        float radius = powered ? 6.0F : 3.0F;
        m_9236_().explode(this, m_20185_(), m_20186_(), m_20189_(), radius, Level.ExplosionInteraction.MOB);
        m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (powered) tag.m_128379_("powered", true);
        tag.putShort("Fuse", (short) MAX_SWELL);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Fuse is written but not read back here, and ExplosionRadius is neither written nor read,
        // unlike Minecraft.
        powered = tag.m_128471_("powered");
    }
}
