/** Stand-in for Minecraft's DefaultAttributes: the attribute supplier of each living entity type. */
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    /** Filled by Forge's EntityAttributeCreationEvent (the host hands this map to the event). */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new LinkedHashMap<>();
    private static Map<EntityType<?>, AttributeSupplier> vanilla;

    /** Stand-in API: the map the attribute-creation event fills. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> registry() { return SUPPLIERS; }

    /** The supplier for a type; a living type without one cannot be made, as in the game. */
    public static AttributeSupplier supplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) supplier = vanilla().get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        return supplier;
    }

    private static synchronized Map<EntityType<?>, AttributeSupplier> vanilla() {
        if (vanilla == null) {
            // Only four vanilla types have suppliers here, while in the game every vanilla living
            // type has one.
            Map<EntityType<?>, AttributeSupplier> map = new LinkedHashMap<>();
            map.put(EntityType.PLAYER, Player.createAttributes().m_22265_());
            map.put(EntityType.ZOMBIE, Zombie.m_34328_().m_22265_());
            map.put(EntityType.SKELETON, Skeleton.m_32166_().m_22265_());
            map.put(EntityType.CREEPER, Creeper.createAttributes().m_22265_());
            vanilla = map;
        }
        return vanilla;
    }

    private DefaultAttributes() {
    }
}
