// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * A set of commented config values with defaults, backed by a TOML file. Values can only be read
 * once the launcher has loaded the file.
 */
public class ModConfigSpec {
    /**
     * Unlike NeoForge, where the mod loader fills the spec from the file, load here reads and
     * writes the file itself, and get reads the loaded file on each call rather than a cached
     * value.
     */
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private CommentedFileConfig config;

    /**
     * Reads the file (created with the defaults and comments when missing), puts back the default
     * of every missing or unreadable value, clamps numbers into their range and writes it out.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig c = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
        c.load();
        for (ConfigValue<?> v : values) {
            v.correct(c);
            if (v.comment != null) c.setComment(v.path, " " + v.comment);
        }
        c.save();
        config = c;
    }

    public void save() {
        if (config == null) throw new IllegalStateException("Config is not loaded");
        config.save();
    }

    private CommentedFileConfig loaded() {
        if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded");
        return config;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            spec.values.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(spec, path, defaultValue));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(spec, path, defaultValue));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(spec, path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(spec, path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(spec, path, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return spec;
        }
    }

    /** One value; read() turns what the file holds into a valid value, or null when it cannot. */
    public static class ConfigValue<T> {
        private final ModConfigSpec spec;
        final String path;
        final T defaultValue;
        String comment;

        ConfigValue(ModConfigSpec spec, String path, T defaultValue) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        T read(Object stored) {
            return defaultValue.getClass().isInstance(stored) ? (T) defaultValue.getClass().cast(stored) : null;
        }

        Object write(T value) {
            return value;
        }

        void correct(CommentedFileConfig c) {
            T value = read(c.get(path));
            c.set(path, write(value != null ? value : defaultValue));
        }

        public T get() {
            return read(spec.loaded().get(path));
        }

        public void set(T value) {
            spec.loaded().set(path, write(value));
        }

        public void save() {
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ModConfigSpec spec, String path, boolean defaultValue) {
            super(spec, path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(ModConfigSpec spec, String path, int defaultValue, int min, int max) {
            super(spec, path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer read(Object stored) {
            return stored instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(ModConfigSpec spec, String path, double defaultValue, double min, double max) {
            super(spec, path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double read(Object stored) {
            return stored instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : null;
        }
    }

    /** Stored as the constant's name. */
    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(ModConfigSpec spec, String path, E defaultValue) {
            super(spec, path, defaultValue);
        }

        @Override
        E read(Object stored) {
            // Names must match exactly here, whereas NeoForge's defineEnum reads stored names
            // ignoring case by default.
            for (E e : defaultValue.getDeclaringClass().getEnumConstants()) {
                if (e.name().equals(stored)) return e;
            }
            return null;
        }

        @Override
        Object write(E value) {
            return value.name();
        }
    }
}
