/** Stand-in for Minecraft's ItemCooldowns: per-item cooldowns of a player, counted down by its tick. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ItemCooldowns {
    /** Per item: the tick the cooldown started and the tick it ends. */
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return getCooldownPercent(item, 0.0F) > 0.0F;
    }

    /** getCooldownPercent: the part of the cooldown still left, 1 just after it started, 0 when over. */
    public float getCooldownPercent(Item item, float partialTick) {
        int[] span = cooldowns.get(item);
        if (span == null) {
            return 0.0F;
        }
        float total = span[1] - span[0];
        float left = span[1] - (tickCount + partialTick);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /** tick: advances time and drops finished cooldowns. */
    public void tick() {
        tickCount++;
        Iterator<int[]> it = cooldowns.values().iterator();
        while (it.hasNext()) {
            if (it.next()[1] <= tickCount) {
                it.remove();
            }
        }
    }

    /** addCooldown: the item cannot be used for the given ticks. */
    public void m_41524_(Item item, int ticks) {
        // No start callback here; Minecraft's server cooldowns use it to tell the client.
        cooldowns.put(item, new int[] {tickCount, tickCount + ticks});
    }
}
