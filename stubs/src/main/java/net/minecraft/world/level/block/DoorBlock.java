// Stand-in for Minecraft's DoorBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

/** A two-block door (lower and upper half) that can be open or closed. */
public class DoorBlock extends Block {
    public static final Property<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final Property<DoubleBlockHalf> HALF = new Property<>("half", DoubleBlockHalf.LOWER);
    public static final Property<Boolean> OPEN = new Property<>("open", false);

    public DoorBlock(float destroyTime, SoundType soundType) {
        super(destroyTime, soundType);
        addProperties(FACING, HALF, OPEN);
    }

    /** Opens or closes both halves of the door at pos. */
    public void setOpen(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.is(this) || state.getValue(OPEN) == open) return;
        level.setBlock(pos, state.setValue(OPEN, open), 10);
        BlockPos other = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        BlockState o = level.getBlockState(other);
        if (o.is(this)) level.setBlock(other, o.setValue(OPEN, open), 10);
    }
}
