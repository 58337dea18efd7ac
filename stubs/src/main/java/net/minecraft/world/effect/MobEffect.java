/** Stand-in for Minecraft's MobEffect: a kind of status effect, with the attribute changes it makes while active. */
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private record Change(UUID id, double amount, AttributeModifier.Operation operation) {
    }

    private final Map<Attribute, Change> changes = new LinkedHashMap<>();

    /**
     * Category and color are dropped here; in Minecraft getCategory and getColor return them.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** Stand-in API: while active, the attribute is changed by amount times (amplifier + 1). */
    public MobEffect addAttributeChange(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        changes.put(attribute, new Change(UUID.fromString(uuid), amount, operation));
        return this;
    }

    /** Stand-in API: puts this effect's attribute changes on the entity. */
    public void applyModifiers(LivingEntity entity, int amplifier) {
        for (Map.Entry<Attribute, Change> e : changes.entrySet()) {
            AttributeInstance instance = entity.m_21051_(e.getKey());
            if (instance == null) continue;
            Change change = e.getValue();
            instance.removeModifier(change.id());
            instance.addModifier(new AttributeModifier(change.id(), toString() + " " + amplifier,
                    change.amount() * (amplifier + 1), change.operation()));
        }
    }

    /** Stand-in API: takes this effect's attribute changes off the entity. */
    public void removeModifiers(LivingEntity entity) {
        for (Map.Entry<Attribute, Change> e : changes.entrySet()) {
            AttributeInstance instance = entity.m_21051_(e.getKey());
            if (instance != null) instance.removeModifier(e.getValue().id());
        }
    }

    /** Stand-in API: what the effect does each tick (none of the effects this mod names acts per tick). */
    public void applyTick(LivingEntity entity, int amplifier, int remainingDuration) {
    }

    @Override
    public String toString() {
        Object id = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.m_7981_(this);
        return id == null ? "effect" : "effect." + id;
    }
}
