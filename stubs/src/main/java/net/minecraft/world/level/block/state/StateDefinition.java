/** Stand-in for Minecraft's StateDefinition: every combination of an owner's property values, one state each. */
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties;
    private final List<S> states;

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        // Properties keep the order they were added in, so state order and toString follow it;
        // Minecraft sorts them by name.
        this.properties = Collections.unmodifiableMap(properties);
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> grown = new LinkedHashMap<>(combo);
                    grown.put(property, value);
                    next.add(grown);
                }
            }
            combos = next;
        }
        List<S> built = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            Map<Property<?>, Comparable<?>> values = Collections.unmodifiableMap(combo);
            S state = factory.create(owner, values, table);
            table.put(values, state);
            built.add(state);
        }
        this.states = Collections.unmodifiableList(built);
    }

    /** The first state (every property at its first value). */
    public S m_61090_() { return states.get(0); }

    public Property<?> property(String name) { return properties.get(name); }

    /** Makes one state from its owner, its values, and the table of all states (filled once all are made). */
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, S> table);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> property : added) {
                // Only duplicate names are rejected; Minecraft also rejects names outside
                // lowercase letters, digits and underscores, and properties with fewer than two
                // values.
                if (properties.containsKey(property.getName())) {
                    throw new IllegalArgumentException(owner + " has property " + property.getName() + " twice");
                }
                properties.put(property.getName(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, new LinkedHashMap<>(properties), factory);
        }
    }
}
