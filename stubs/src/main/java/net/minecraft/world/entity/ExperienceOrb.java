/** Stand-in for Minecraft's ExperienceOrb: experience points that drift to the nearest player and are absorbed. */
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Orbs never merge with nearby orbs in this stub, unlike Minecraft's orbs, which combine into one
 * orb with a count.
 */
public class ExperienceOrb extends Entity {
    private static final int LIFETIME = 6000;

    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20334_((f_19796_.m_188500_() * 0.2D - 0.1D) * 2.0D, f_19796_.m_188500_() * 0.2D * 2.0D, (f_19796_.m_188500_() * 0.2D - 0.1D) * 2.0D);
        this.value = value;
    }

    /** Spawns orbs worth the amount in all, split into the usual orb sizes. */
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int size = orbSize(amount);
            amount -= size;
            level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, size));
        }
    }

    private static int orbSize(int amount) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3};
        for (int size : sizes) if (amount >= size) return size;
        return 1;
    }

    /** Stand-in API: the points this orb is worth. */
    public int value() { return value; }

    @Override
    protected void m_8097_() {
    }

    /** Falls, drifts toward the nearest player within 8 blocks, and gives its points to a player it touches. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_().m_82520_(0.0D, isNoGravity() ? 0.0D : -0.03D, 0.0D);
        Player nearest = m_9236_().m_45930_(this, 8.0D);
        if (nearest != null && !nearest.m_5833_()) {
            Vec3 toward = new Vec3(nearest.m_20185_() - m_20185_(), nearest.m_20188_() / 2.0D + nearest.m_20186_() / 2.0D - m_20186_(),
                    nearest.m_20189_() - m_20189_());
            double closeness = 1.0D - Math.sqrt(toward.m_82556_()) / 8.0D;
            if (closeness > 0.0D) motion = motion.m_82549_(toward.m_82541_().m_82490_(closeness * closeness * 0.1D));
        }
        m_20256_(motion);
        m_6478_(MoverType.SELF, m_20184_());
        double friction = m_20096_() ? 0.6D * 0.98D : 0.98D;
        m_20256_(m_20184_().m_82542_(friction, 0.98D, friction));
        if (!m_9236_().f_46443_) {
            for (Player player : m_9236_().m_6907_()) {
                if (!player.m_5833_() && player.m_6084_() && player.m_20191_().m_82381_(m_20191_())) {
                    // Gives the full value with no pickup delay and repairs no Mending gear, both
                    // of which Minecraft does first.
                    player.giveExperiencePoints(value);
                    m_146870_();
                    return;
                }
            }
            if (++age >= LIFETIME) m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.m_128405_("Value", value);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.getShort("Age");
        value = tag.m_128451_("Value");
    }
}
