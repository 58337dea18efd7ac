/*
 * Cancels, on the server only, any mob joining the Deadlands whose entity type is registered under
 * the minecraft namespace; entities that are not mobs, other namespaces and other dimensions pass
 * untouched.
 */
package org.obriria.obriria.world;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Keeps vanilla mobs out of the Deadlands. */
public final class DeadlandsRules {
    @SubscribeEvent
    public static void rejectVanillaMobs(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!event.getLevel().m_46472_().equals(ModDimensions.DEADLANDS)) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        // An entity type with no registry key gives null here and is let through.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // Only mobs from Minecraft's own namespace are rejected.
        if (id != null && "minecraft".equals(id.getNamespace())) event.setCanceled(true);
    }

    private DeadlandsRules() {
    }
}
