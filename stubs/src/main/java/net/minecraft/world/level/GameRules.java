/** Stand-in for Minecraft's GameRules: named boolean and integer rules with their values. */
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<BooleanValue> f_46133_ = new Key<>("keepInventory", false);
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>("doDaylightCycle", true);
    public static final Key<IntegerValue> RULE_RANDOMTICKING = new Key<>("randomTickSpeed", 3);

    private final Map<Key<?>, Object> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.create());
    }

    public boolean m_46207_(Key<BooleanValue> key) { return getRule(key).get(); }

    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }

    public abstract static class Value<T extends Value<T>> {
    }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final java.util.function.Supplier<Value<?>> factory;

        private Key(String id, boolean defaultValue) {
            this.id = id;
            this.factory = () -> new BooleanValue(defaultValue);
        }

        private Key(String id, int defaultValue) {
            this.id = id;
            this.factory = () -> new IntegerValue(defaultValue);
        }

        Value<?> create() { return factory.get(); }

        @Override public String toString() { return id; }
    }

    /**
     * These values have no setter, so every rule keeps its default, unlike the game, where rules
     * can be set.
     */
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() { return value; }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        IntegerValue(int value) {
            this.value = value;
        }

        public int get() { return value; }
    }
}
