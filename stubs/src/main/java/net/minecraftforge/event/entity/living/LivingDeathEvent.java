/** Stand-in for Forge's LivingDeathEvent: posted when a living entity dies; cancelling keeps it alive. */
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDeathEvent extends LivingEvent {
    /**
     * Forge keeps the source; this drops it.
     */
    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        super(entity);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
