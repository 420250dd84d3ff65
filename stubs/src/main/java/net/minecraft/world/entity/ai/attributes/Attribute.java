// Stand-in for Minecraft's Attribute.
package net.minecraft.world.entity.ai.attributes;

/** A numeric trait of living entities with the value it has when nothing sets it. */
public class Attribute {
    private final String id;
    private final double defaultValue;

    public Attribute(String id, double defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }

    @Override
    public String toString() { return id; }
}
