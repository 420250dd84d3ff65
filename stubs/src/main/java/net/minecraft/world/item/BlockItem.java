// Stand-in for Minecraft's BlockItem.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item form of a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) {
        this.block = block;
        putBlockItem(block, this);
    }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }
}
