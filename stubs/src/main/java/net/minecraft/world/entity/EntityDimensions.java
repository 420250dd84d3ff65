// Stand-in for Minecraft's EntityDimensions.
package net.minecraft.world.entity;

/** An entity's width and height in blocks, and its eye height. */
public record EntityDimensions(float width, float height, float eyeHeight) {
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85F);
    }

    public EntityDimensions scale(float f) {
        return new EntityDimensions(width * f, height * f, eyeHeight * f);
    }
}
