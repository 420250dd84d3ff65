// Stand-in for Minecraft's SoundType.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** The sounds a block makes when broken, stepped on, placed and hit. */
public class SoundType {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_BREAK, ev("stone.step"), ev("stone.place"), SoundEvents.STONE_HIT);
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_BREAK, ev("wood.step"), SoundEvents.WOOD_PLACE, ev("wood.hit"));
    public static final SoundType GRAVEL = new SoundType(SoundEvents.GRAVEL_BREAK, ev("gravel.step"), ev("gravel.place"), ev("gravel.hit"));
    public static final SoundType GRASS = of("grass");
    public static final SoundType GLASS = new SoundType(SoundEvents.GLASS_BREAK, ev("glass.step"), SoundEvents.GLASS_PLACE, ev("glass.hit"));
    public static final SoundType WOOL = new SoundType(ev("wool.break"), ev("wool.step"), SoundEvents.WOOL_PLACE, ev("wool.hit"));
    public static final SoundType METAL = of("metal");
    public static final SoundType ANVIL = new SoundType(ev("anvil.break"), ev("anvil.step"), SoundEvents.ANVIL_PLACE, ev("anvil.hit"));
    public static final SoundType EMPTY = of("empty");

    /**
     * Only four sounds here; Minecraft's SoundType also holds a volume, a pitch and a fall sound.
     */
    private final SoundEvent breakSound, stepSound, placeSound, hitSound;

    public SoundType(SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound) {
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
    }

    private static SoundType of(String name) {
        return new SoundType(ev(name + ".break"), ev(name + ".step"), ev(name + ".place"), ev(name + ".hit"));
    }

    private static SoundEvent ev(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + path));
    }

    public SoundEvent getBreakSound() { return breakSound; }
    public SoundEvent getStepSound() { return stepSound; }
    public SoundEvent getPlaceSound() { return placeSound; }
    public SoundEvent getHitSound() { return hitSound; }
}
