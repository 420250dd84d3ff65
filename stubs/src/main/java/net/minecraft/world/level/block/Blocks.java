// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla blocks the mod and the flat world use, registered in BuiltInRegistries.BLOCK. */
public class Blocks {
    public static final Block AIR = register("air", new Block(0F, SoundType.EMPTY).air());
    public static final Block STONE = register("stone", new Block(1.5F, SoundType.STONE));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(0.6F, SoundType.GRASS));
    public static final Block DIRT = register("dirt", new Block(0.5F, SoundType.GRAVEL));
    public static final Block COBBLESTONE = register("cobblestone", new Block(2F, SoundType.STONE));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(2F, SoundType.STONE));
    public static final Block BEDROCK = register("bedrock", new Block(-1F, SoundType.STONE));
    public static final Block GRAVEL = register("gravel", new Block(0.6F, SoundType.GRAVEL));
    /**
     * Sand uses the gravel sounds here; Minecraft gives it its own sand sound type.
     */
    public static final Block SAND = register("sand", new Block(0.5F, SoundType.GRAVEL));
    public static final Block END_STONE = register("end_stone", new Block(3F, SoundType.STONE));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(3F, SoundType.STONE));
    public static final Block IRON_ORE = register("iron_ore", new Block(3F, SoundType.STONE));
    public static final Block OAK_LOG = register("oak_log", new Block(2F, SoundType.WOOD));
    public static final Block BIRCH_LOG = register("birch_log", new Block(2F, SoundType.WOOD));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", new Block(2F, SoundType.WOOD));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(0.2F, SoundType.GRASS));
    public static final Block OAK_SAPLING = register("oak_sapling", new Block(0F, SoundType.GRASS).noCollision());
    public static final Block GLASS = register("glass", new Block(0.3F, SoundType.GLASS));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(0.5F, SoundType.STONE));
    public static final Block ANVIL = register("anvil", new Block(5F, SoundType.ANVIL));
    public static final Block CAKE = register("cake", new Block(0.5F, SoundType.WOOL));
    public static final Block WHITE_CONCRETE = register("white_concrete", new Block(1.8F, SoundType.STONE));
    public static final Block BLACK_CONCRETE = register("black_concrete", new Block(1.8F, SoundType.STONE));
    /**
     * Bone block and nether wart block use stone and wood sounds here; Minecraft gives each its
     * own sound type.
     */
    public static final Block BONE_BLOCK = register("bone_block", new Block(2F, SoundType.STONE));
    public static final Block NETHER_WART_BLOCK = register("nether_wart_block", new Block(1F, SoundType.WOOD));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(5F, SoundType.METAL));
    public static final Block TORCH = register("torch", new Block(0F, SoundType.WOOD).noCollision());
    public static final Block WALL_TORCH = register("wall_torch", new Block(0F, SoundType.WOOD).noCollision());
    public static final Block SOUL_TORCH = register("soul_torch", new Block(0F, SoundType.WOOD).noCollision());
    public static final Block SOUL_WALL_TORCH = register("soul_wall_torch", new Block(0F, SoundType.WOOD).noCollision());
    /**
     * The ladder has no collision here, while Minecraft's ladder collides as a thin plate against
     * its wall.
     */
    public static final Block LADDER = register("ladder", new Block(0.4F, SoundType.WOOD).noCollision());
    public static final Block WATER = register("water", new Block(100F, SoundType.EMPTY).fluid("minecraft:water"));
    public static final Block LAVA = register("lava", new Block(100F, SoundType.EMPTY).fluid("minecraft:lava"));
    public static final Block RED_BED = register("red_bed", new BedBlock());
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(3F, SoundType.WOOD));
    public static final Block CHEST = register("chest", new ChestBlock());
    public static final Block BARREL = register("barrel", new BarrelBlock());
    public static final Block FURNACE = register("furnace", new FurnaceBlock());
    public static final Block CRAFTING_TABLE = register("crafting_table", new CraftingTableBlock());

    private static Block register(String name, Block block) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        block.setId(id);
        return BuiltInRegistries.BLOCK.register(id, block);
    }
}
