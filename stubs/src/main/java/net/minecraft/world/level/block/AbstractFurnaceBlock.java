// Stand-in for Minecraft's AbstractFurnaceBlock.
package net.minecraft.world.level.block;

public abstract class AbstractFurnaceBlock extends Block {
}
