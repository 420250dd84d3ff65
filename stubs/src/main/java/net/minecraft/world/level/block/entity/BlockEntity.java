// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

/** Extra data kept at a block position (created by the level for blocks that have one). */
public class BlockEntity {
}
