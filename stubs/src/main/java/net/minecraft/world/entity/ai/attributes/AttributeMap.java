/** Stand-in for Minecraft's AttributeMap: a living entity's attribute instances, made from its type's supplier. */
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
        for (Map.Entry<Attribute, Double> e : supplier.values().entrySet()) {
            instances.put(e.getKey(), new AttributeInstance(e.getKey(), e.getValue()));
        }
    }

    /** Stand-in API: the instance of an attribute the entity has, or null. */
    @Nullable
    public AttributeInstance getInstance(Attribute attribute) { return instances.get(attribute); }

    /** Stand-in API: the attribute's current value; an attribute the entity lacks is an error, as in the game. */
    public double getValue(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.descriptionId());
        return instance.value();
    }

    /** Stand-in API: every instance as NBT. */
    public ListTag save() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : instances.values()) list.add(instance.save());
        return list;
    }

    /** Stand-in API: reads back what save wrote, for attributes the entity has. */
    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            for (AttributeInstance instance : instances.values()) {
                if (instance.attribute().descriptionId().equals(tag.m_128461_("Name"))) instance.load(tag);
            }
        }
    }
}
