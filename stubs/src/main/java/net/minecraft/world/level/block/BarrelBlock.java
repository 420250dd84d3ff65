// Stand-in for Minecraft's BarrelBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlock extends Block {
    /**
     * No FACING or OPEN properties here, unlike Minecraft's barrel.
     */
    public BarrelBlock() {
        super(2.5F, SoundType.WOOD);
    }

    @Override public boolean hasBlockEntity() { return true; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BaseContainerBlockEntity(27); }
}
