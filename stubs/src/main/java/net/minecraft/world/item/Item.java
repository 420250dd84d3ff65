// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/** A kind of item: stack size, durability, rarity and food. */
public class Item implements ItemLike {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private ResourceLocation id = ResourceLocation.withDefaultNamespace("air");
    final Map<DataComponentType<?>, Object> components = new HashMap<>();
    int maxStackSize = 64;
    int maxDamage;
    Rarity rarity = Rarity.COMMON;

    /**
     * Unlike Minecraft, where stack size, durability, rarity and food are set on Item.Properties
     * before the item is built, these setters change the item itself and return it for chaining.
     */
    public Item stacksTo(int n) {
        maxStackSize = n;
        return this;
    }

    public Item durability(int damage) {
        maxDamage = damage;
        return stacksTo(1);
    }

    public Item rarity(Rarity r) {
        rarity = r;
        return this;
    }

    public Item food(int nutrition, float saturation) {
        components.put(DataComponents.FOOD, new FoodProperties(nutrition, saturation));
        return this;
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    static void putBlockItem(Block block, Item item) {
        BY_BLOCK.put(block, item);
    }

    /** Called once when the item is registered. */
    public void setId(ResourceLocation id) {
        this.id = id;
    }

    public String getDescriptionId() {
        return "item." + id.getNamespace() + "." + id.getPath();
    }


    @Override
    public Item asItem() { return this; }

    @Override
    public String toString() { return id.toString(); }
}
