/** Stand-in for Minecraft's AttributeInstance: an entity's value of one attribute with its modifiers. */
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Attribute attribute() { return attribute; }

    public double m_22115_() { return baseValue; }

    public void m_22100_(double value) { this.baseValue = value; }

    /** Stand-in API: applies a modifier; one with the same id must not be there already. */
    public void addModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** Stand-in API: takes the modifier with that id off, if there is one. */
    public void removeModifier(UUID id) { modifiers.remove(id); }

    /** Base value, plus additions, plus base multiples, times total multiples, kept in the attribute's range. */
    public double value() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADDITION) value += m.m_22218_();
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0D + m.m_22218_();
        }
        return attribute.sanitize(result);
    }

    /** Stand-in API: the base value and modifiers as NBT. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", attribute.descriptionId());
        tag.m_128347_("Base", baseValue);
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (AttributeModifier m : modifiers.values()) list.add(m.save());
        if (!list.isEmpty()) tag.m_128365_("Modifiers", list);
        return tag;
    }

    /** Stand-in API: reads back what save wrote. */
    public void load(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        modifiers.clear();
        net.minecraft.nbt.ListTag list = tag.m_128437_("Modifiers", net.minecraft.nbt.Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            AttributeModifier m = AttributeModifier.load(list.m_128728_(i));
            modifiers.put(m.id(), m);
        }
    }
}
