/** Stand-in for Minecraft's Monster: a hostile mob; undead ones may burn in daylight. */
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 5;
    }

    /** Stand-in API: the base attributes of monsters (living and mob ones plus attack damage). */
    public static AttributeSupplier.Builder createMonsterAttributes() {
        return createMobAttributes().add(Attributes.f_22281_);
    }

    @Override
    public SoundSource soundSource() { return SoundSource.HOSTILE; }

    /** Stand-in API: daytime, under the open sky, not in water: time to catch fire. */
    protected boolean isInDaylight() {
        // No light level, rain or random chance here, unlike Minecraft's sun-burn check.
        if (m_9236_().f_46443_) return false;
        long time = m_9236_().getDayTime() % 24000L;
        if (time >= 12300L && time <= 23850L) return false;
        int top = m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, m_146903_(), m_146907_());
        return m_20188_() >= top && m_9236_().m_6425_(m_20183_()).isEmpty();
    }
}
