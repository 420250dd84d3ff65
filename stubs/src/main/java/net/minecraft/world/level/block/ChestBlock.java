// Stand-in for Minecraft's ChestBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends Block {
    public ChestBlock() {
        super(2.5F, SoundType.WOOD);
        // Only FACING here; Minecraft's chest also has TYPE and WATERLOGGED.
        addProperties(HorizontalDirectionalBlock.FACING);
    }

    @Override public boolean hasBlockEntity() { return true; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BaseContainerBlockEntity(27); }
}
