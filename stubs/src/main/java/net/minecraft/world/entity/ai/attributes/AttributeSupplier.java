/** Stand-in for Minecraft's AttributeSupplier: the base attribute values of an entity type. */
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Double> values) {
        this.values = new LinkedHashMap<>(values);
    }

    /** Stand-in API: the base values, in the order they were given. */
    public Map<Attribute, Double> values() { return java.util.Collections.unmodifiableMap(values); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder add(Attribute attribute) {
            values.put(attribute, attribute.defaultValue());
            return this;
        }

        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
