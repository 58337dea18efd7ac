/** Stand-in for Minecraft's EnumProperty: a block-state property over (some) constants of an enum. */
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        // Unlike Minecraft's EnumProperty, which throws when two values share a name, this stub
        // accepts duplicates and parse returns the first.
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> type) {
        return new EnumProperty<>(name, type, Arrays.asList(type.getEnumConstants()));
    }

    @SafeVarargs
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> type, T... values) {
        return new EnumProperty<>(name, type, Arrays.asList(values));
    }

    @Override public Collection<T> getPossibleValues() { return values; }

    @Override public String valueName(T value) { return value.m_7912_(); }

    @Override
    public Optional<T> parse(String valueName) {
        return values.stream().filter(v -> v.m_7912_().equals(valueName)).findFirst();
    }
}
