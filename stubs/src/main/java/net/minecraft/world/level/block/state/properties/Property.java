/** Stand-in for Minecraft's Property: a named block-state property with its possible values. */
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() { return name; }

    public Class<T> getValueClass() { return valueClass; }

    /** Every value this property can take, in order. */
    public abstract Collection<T> getPossibleValues();

    /** The name a value is written under (block-state strings, structure palettes). */
    public abstract String valueName(T value);

    /** The value written under a name, if any. */
    public abstract Optional<T> parse(String valueName);

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}"; }
}
