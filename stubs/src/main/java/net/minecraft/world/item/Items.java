// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod uses plus the block items, registered in BuiltInRegistries.ITEM. */
public class Items {
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item CAKE = block(Blocks.CAKE).stacksTo(1);
    public static final Item APPLE = register("apple", new Item().food(4, 2.4F));
    public static final Item BREAD = register("bread", new Item().food(5, 6F));
    public static final Item BEEF = register("beef", new Item().food(3, 1.8F));
    /**
     * The Hunger effect that rotten flesh can give in Minecraft is absent here, so it only
     * restores food and saturation.
     */
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item().food(4, 0.8F));
    public static final Item COD = register("cod", new Item().food(2, 0.4F));
    public static final Item ARROW = register("arrow", new Item());
    public static final Item BONE = register("bone", new Item());
    public static final Item SLIME_BALL = register("slime_ball", new Item());
    public static final Item SNOWBALL = register("snowball", new Item().stacksTo(16));
    public static final Item DIAMOND = register("diamond", new Item());
    public static final Item IRON_INGOT = register("iron_ingot", new Item());
    public static final Item GOLD_INGOT = register("gold_ingot", new Item());
    public static final Item BUCKET = register("bucket", new Item().stacksTo(16));
    public static final Item WATER_BUCKET = register("water_bucket", new Item().stacksTo(1));
    public static final Item FIRE_CHARGE = register("fire_charge", new Item());
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item().durability(64));
    public static final Item IRON_SWORD = register("iron_sword", new Item().durability(250));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item().durability(1561));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item().durability(250));
    public static final Item IRON_HELMET = register("iron_helmet", new Item().durability(165));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item().stacksTo(1).rarity(Rarity.UNCOMMON));

    static {
        // Only the blocks listed here or above get an item, so Item.byBlock gives AIR for any
        // other block. In Minecraft, nearly every block has an item.
        for (Block b : new Block[]{Blocks.GRASS_BLOCK, Blocks.DIRT, Blocks.MOSSY_COBBLESTONE, Blocks.BEDROCK,
                Blocks.GRAVEL, Blocks.SAND, Blocks.END_STONE, Blocks.DIAMOND_ORE, Blocks.IRON_ORE, Blocks.OAK_LOG,
                Blocks.BIRCH_LOG, Blocks.DARK_OAK_LOG, Blocks.OAK_LEAVES, Blocks.OAK_SAPLING, Blocks.GLASS, Blocks.MAGMA_BLOCK,
                Blocks.ANVIL, Blocks.WHITE_CONCRETE, Blocks.BLACK_CONCRETE, Blocks.BONE_BLOCK,
                Blocks.NETHER_WART_BLOCK, Blocks.REDSTONE_BLOCK, Blocks.SOUL_TORCH, Blocks.LADDER, Blocks.RED_BED,
                Blocks.OAK_DOOR, Blocks.CHEST, Blocks.BARREL, Blocks.FURNACE, Blocks.CRAFTING_TABLE}) block(b);
    }

    private static Item block(Block b) {
        return register(ResourceLocation.parse(b.id()).getPath(), new BlockItem(b));
    }

    private static Item register(String name, Item item) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        item.setId(id);
        return BuiltInRegistries.ITEM.register(id, item);
    }
}
