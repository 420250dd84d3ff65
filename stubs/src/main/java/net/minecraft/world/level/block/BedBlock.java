// Stand-in for Minecraft's BedBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;

/** A two-block bed; the head lies one block from the foot in the FACING direction. */
public class BedBlock extends HorizontalDirectionalBlock {
    public static final Property<BedPart> PART = new Property<>("part", BedPart.FOOT);

    public BedBlock() {
        super(0.2F, SoundType.WOOD);
        addProperties(PART);
    }

    public static boolean canSetSpawn(Level level) {
        return level.dimensionType().bedWorks();
    }
}
