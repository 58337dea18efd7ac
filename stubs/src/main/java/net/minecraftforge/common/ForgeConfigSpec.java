/** Stand-in for Forge's ForgeConfigSpec: values with defaults and ranges, kept in a night-config TOML file. */
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(values);
    }

    /** Binds the spec to a loaded file: missing or out-of-range entries are corrected to their default. */
    public void setConfig(CommentedFileConfig config) {
        this.config = config;
        boolean corrected = false;
        for (ConfigValue<?> value : values) {
            Object stored = config.get(value.path);
            if (!value.accepts(stored)) {
                config.set(value.path, value.defaultValue);
                corrected = true;
            }
            if (value.comment != null) config.setComment(value.path, value.comment);
        }
        if (corrected) save();
    }

    public void save() {
        // With no file bound, this stub does nothing, unlike Forge, whose save throws when no
        // config is present.
        if (config != null) config.save();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new ArrayList<>(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public abstract static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        String comment;
        ForgeConfigSpec spec;
        private T unboundValue;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.unboundValue = defaultValue;
        }

        abstract boolean accepts(Object stored);

        abstract T convert(Object stored);

        /** The loaded file's value, or the value kept here while no file is bound. */
        public T get() {
            return spec != null && spec.config != null ? convert(spec.config.get(path)) : unboundValue;
        }

        /**
         * With no file bound, this stub keeps the value in memory for get to return, unlike Forge,
         * which throws when no config is present.
         */
        public void set(T value) {
            if (spec != null && spec.config != null) spec.config.set(path, value);
            else unboundValue = value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accepts(Object stored) {
            return stored instanceof Number n && n.longValue() >= min && n.longValue() <= max;
        }

        @Override
        Integer convert(Object stored) {
            return stored instanceof Number n ? n.intValue() : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue);
        }

        @Override
        boolean accepts(Object stored) {
            return stored instanceof Boolean;
        }

        @Override
        Boolean convert(Object stored) {
            return stored instanceof Boolean b ? b : defaultValue;
        }
    }
}
