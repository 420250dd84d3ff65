// Stand-in for Minecraft's AbstractFurnaceBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A furnace-like block with three slots (input, fuel, result). */
public abstract class AbstractFurnaceBlock extends Block {
    protected AbstractFurnaceBlock() {
        super(3.5F, SoundType.STONE);
        // Only FACING is added; Minecraft's furnaces also have a LIT property.
        addProperties(HorizontalDirectionalBlock.FACING);
    }

    @Override public boolean hasBlockEntity() { return true; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BaseContainerBlockEntity(3); }
}
