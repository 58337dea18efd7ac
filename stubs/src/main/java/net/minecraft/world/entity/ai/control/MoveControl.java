/** Stand-in for Minecraft's MoveControl: turns the mob toward a wanted point and sets its walking speed. */
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    private boolean wanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** Asks to walk toward (x, y, z) at the mob's speed times the modifier, for the next tick. */
    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        this.wanted = true;
    }

    /** Stand-in API: stops walking. */
    public void stop() {
        wanted = false;
        Vec3 motion = mob.m_20184_();
        mob.m_20334_(0.0D, motion.f_82480_, 0.0D);
    }

    /**
     * Each tick: face the wanted point and set the horizontal motion toward it (no farther than the point);
     * jump when walking into a block.
     */
    public void tick() {
        if (!wanted) return;
        wanted = false;
        double dx = wantedX - mob.m_20185_();
        double dz = wantedZ - mob.m_20189_();
        double dy = wantedY - mob.m_20186_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1.0E-4D) return;
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        mob.m_146922_(rotlerp(mob.m_146908_(), yaw, 90.0F));
        double speed = Math.min(distance, speedModifier * mob.attributeValue(Attributes.f_22279_));
        Vec3 motion = mob.m_20184_();
        mob.m_20334_(dx / distance * speed, motion.f_82480_, dz / distance * speed);
        if (mob.f_19862_ && mob.m_20096_() || dy > 0.6D && distance < 1.0D && mob.m_20096_()) {
            mob.jumpNextTick();
        }
    }

    protected static float rotlerp(float from, float to, float maxStep) {
        float diff = wrapDegrees(to - from);
        diff = Math.max(-maxStep, Math.min(maxStep, diff));
        return wrapDegrees(from + diff);
    }

    static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
