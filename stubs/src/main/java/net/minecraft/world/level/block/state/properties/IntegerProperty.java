/** Stand-in for Minecraft's IntegerProperty: a block-state property over a range of whole numbers. */
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class IntegerProperty extends Property<Integer> {
    private final int min;
    /**
     * Below zero or an empty range throws, as in Minecraft.
     */
    private final int max;
    private final List<Integer> values;

    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        this.min = min;
        this.max = max;
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) list.add(i);
        this.values = List.copyOf(list);
    }

    public static IntegerProperty m_61631_(String name, int min, int max) { return new IntegerProperty(name, min, max); }

    @Override public Collection<Integer> getPossibleValues() { return values; }

    @Override public String valueName(Integer value) { return value.toString(); }

    @Override
    public Optional<Integer> parse(String valueName) {
        try {
            int v = Integer.parseInt(valueName);
            return v >= min && v <= max ? Optional.of(v) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
