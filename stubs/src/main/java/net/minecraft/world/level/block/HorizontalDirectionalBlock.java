// Stand-in for Minecraft's HorizontalDirectionalBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", Direction.NORTH);

    protected HorizontalDirectionalBlock(float destroyTime, SoundType soundType) {
        super(destroyTime, soundType);
        addProperties(FACING);
    }
}
