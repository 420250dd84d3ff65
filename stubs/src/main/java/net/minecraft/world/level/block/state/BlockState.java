// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block with values for its properties. States are canonical (one instance per block and value
 * set), so they can be compared with ==.
 */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    public boolean is(TagKey<Block> tag) { return tag.contains(block.id()); }
    public boolean isAir() { return block.isAir(); }
    public boolean hasBlockEntity() { return block.hasBlockEntity(); }
    public SoundType getSoundType() { return block.getSoundType(); }
    public FluidState getFluidState() { return block.getFluidState(); }
    public RenderShape getRenderShape() { return block.isAir() ? RenderShape.INVISIBLE : RenderShape.MODEL; }
    public float getDestroySpeed(Level level, BlockPos pos) { return block.defaultDestroyTime(); }
    /**
     * Collision is a full cube or nothing here, and the two methods below follow it; Minecraft
     * uses each block's own shape, so doors, beds or slabs differ.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) { return block.hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) { return block.hasCollision(); }
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return block.hasCollision(); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("No property " + p + " on " + this);
        return (T) values.get(p);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("No property " + p + " on " + this);
        Map<Property<?>, Comparable<?>> next = new java.util.LinkedHashMap<>(values);
        next.put(p, value);
        return block.stateWith(next);
    }

    @Override
    public String toString() {
        if (values.isEmpty()) return "Block{" + block.id() + "}";
        Map<String, Object> shown = new TreeMap<>();
        values.forEach((k, v) -> shown.put(k.getName(), v));
        return "Block{" + block.id() + "}" + shown;
    }
}
