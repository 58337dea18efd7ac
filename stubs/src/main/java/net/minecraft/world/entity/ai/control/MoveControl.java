/** Stand-in for Minecraft's MoveControl: turns the mob toward a wanted point and walks it there. */
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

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

    /** Stand-in API: stops walking (friction then stills the mob). */
    public void stop() {
        wanted = false;
    }

    /**
     * Each tick: face the wanted point and add to the motion toward it what, against the travel's friction, keeps the
     * mob at its walking speed (slower when the point is nearer); other pushes stay in the motion. Jump when walking
     * into a block.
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
        double push = speed * (1.0D - mob.friction());
        mob.m_20256_(mob.m_20184_().m_82520_(dx / distance * push, 0.0D, dz / distance * push));
        if (mob.f_19862_ && mob.m_20096_() || dy > 0.6D && distance < 1.0D && mob.m_20096_()) {
            mob.jumpNextTick();
        }
    }

    protected static float rotlerp(float from, float to, float maxStep) {
        float diff = wrapDegrees(to - from);
        diff = Math.max(-maxStep, Math.min(maxStep, diff));
        // The result lies in [-180, 180) here; Minecraft's rotlerp keeps it between 0 and 360.
        return wrapDegrees(from + diff);
    }

    static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
