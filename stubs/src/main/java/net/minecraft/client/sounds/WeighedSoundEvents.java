// Stand-in for Minecraft's WeighedSoundEvents.
package net.minecraft.client.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound event defined in a sounds.json. */
public class WeighedSoundEvents {
    private final ResourceLocation location;

    public WeighedSoundEvents(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
