// Stand-in for Minecraft's Property.
package net.minecraft.world.level.block.state.properties;

/** A block state property with its name and the value a block's default state has. */
public class Property<T extends Comparable<T>> {
    private final String name;
    private final T defaultValue;

    public Property(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() { return name; }
    public T defaultValue() { return defaultValue; }

    @Override
    public String toString() { return name; }
}
