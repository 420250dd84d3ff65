// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/** A kind of block: hardness, sounds, collision and the properties of its states. */
public class Block implements ItemLike {
    public static final int UPDATE_ALL = 3;

    private ResourceLocation id = ResourceLocation.withDefaultNamespace("air");
    private final float destroyTime;
    private final SoundType soundType;
    private boolean collision = true;
    private boolean air;
    private FluidState fluid = FluidState.EMPTY;
    private final List<Property<?>> properties = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    public Block(float destroyTime, SoundType soundType) {
        this.destroyTime = destroyTime;
        this.soundType = soundType;
    }

    public Block noCollision() {
        collision = false;
        return this;
    }

    public Block air() {
        air = true;
        return noCollision();
    }

    public Block fluid(String fluidId) {
        fluid = new FluidState(fluidId);
        return noCollision();
    }

    protected void addProperties(Property<?>... ps) {
        properties.addAll(List.of(ps));
        defaultState = null;
    }

    /** Called once when the block is registered. */
    public void setId(ResourceLocation id) {
        this.id = id;
    }

    public String id() { return id.toString(); }
    public boolean isAir() { return air; }
    public boolean hasCollision() { return collision; }
    public FluidState getFluidState() { return fluid; }
    public SoundType getSoundType() { return soundType; }
    public float defaultDestroyTime() { return destroyTime; }
    public boolean hasBlockEntity() { return false; }

    /** The block entity for a newly set state of this block, or null. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    public BlockState defaultBlockState() {
        if (defaultState == null) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (Property<?> p : properties) values.put(p, p.defaultValue());
            defaultState = stateWith(values);
        }
        return defaultState;
    }

    /** The canonical state with these property values. */
    public BlockState stateWith(Map<Property<?>, Comparable<?>> values) {
        // States are made on first request here and cached by their value map, unlike Minecraft,
        // which builds every state of a block when the block is constructed.
        return states.computeIfAbsent(values, v -> new BlockState(this, v));
    }

    public String getDescriptionId() {
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    public MutableComponent getName() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
