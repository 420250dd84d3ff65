// Stand-in for Minecraft's AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/** The base attribute values an entity type starts with. */
public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    private AttributeSupplier(Map<Holder<Attribute>, Double> values) {
        this.values = values;
    }

    /** The base value of a, or the attribute's default when this supplier doesn't list it. */
    public double getBaseValue(Holder<Attribute> a) {
        return values.getOrDefault(a, a.value().getDefaultValue());
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new HashMap<>();

        public Builder add(Holder<Attribute> a) {
            return add(a, a.value().getDefaultValue());
        }

        public Builder add(Holder<Attribute> a, double value) {
            values.put(a, value);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(new HashMap<>(values));
        }
    }
}
