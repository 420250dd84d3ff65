// Stand-in for Minecraft's CraftingTableBlock.
package net.minecraft.world.level.block;

public class CraftingTableBlock extends Block {
    public CraftingTableBlock() {
        super(2.5F, SoundType.WOOD);
    }
}
