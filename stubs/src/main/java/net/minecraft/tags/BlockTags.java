// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Each tag here holds a fixed, short list of block ids, where Minecraft fills tags from data pack
 * tag files with many more blocks, for example every flower, log and door.
 */
public class BlockTags {
    public static final TagKey<Block> ANVIL = TagKey.of("minecraft", "anvil", "minecraft:anvil", "minecraft:chipped_anvil", "minecraft:damaged_anvil");
    public static final TagKey<Block> BASE_STONE_NETHER = TagKey.of("minecraft", "base_stone_nether", "minecraft:netherrack", "minecraft:basalt", "minecraft:blackstone");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = TagKey.of("minecraft", "base_stone_overworld", "minecraft:stone", "minecraft:granite", "minecraft:diorite", "minecraft:andesite", "minecraft:tuff", "minecraft:deepslate");
    public static final TagKey<Block> CLIMBABLE = TagKey.of("minecraft", "climbable", "minecraft:ladder", "minecraft:vine", "minecraft:scaffolding");
    public static final TagKey<Block> DIRT = TagKey.of("minecraft", "dirt", "minecraft:dirt", "minecraft:grass_block", "minecraft:podzol", "minecraft:coarse_dirt", "minecraft:mycelium", "minecraft:rooted_dirt", "minecraft:moss_block", "minecraft:mud");
    public static final TagKey<Block> DOORS = TagKey.of("minecraft", "doors", "minecraft:oak_door", "minecraft:spruce_door", "minecraft:birch_door", "minecraft:iron_door");
    public static final TagKey<Block> FIRE = TagKey.of("minecraft", "fire", "minecraft:fire", "minecraft:soul_fire");
    public static final TagKey<Block> FLOWERS = TagKey.of("minecraft", "flowers", "minecraft:dandelion", "minecraft:poppy");
    public static final TagKey<Block> LEAVES = TagKey.of("minecraft", "leaves", "minecraft:oak_leaves", "minecraft:birch_leaves", "minecraft:spruce_leaves");
    public static final TagKey<Block> LOGS = TagKey.of("minecraft", "logs", "minecraft:oak_log", "minecraft:birch_log", "minecraft:dark_oak_log", "minecraft:spruce_log", "minecraft:oak_wood");
    public static final TagKey<Block> NYLIUM = TagKey.of("minecraft", "nylium", "minecraft:crimson_nylium", "minecraft:warped_nylium");
    public static final TagKey<Block> PLANKS = TagKey.of("minecraft", "planks", "minecraft:oak_planks", "minecraft:birch_planks", "minecraft:spruce_planks");
    public static final TagKey<Block> REPLACEABLE = TagKey.of("minecraft", "replaceable", "minecraft:air", "minecraft:water", "minecraft:lava", "minecraft:short_grass", "minecraft:tall_grass", "minecraft:fire", "minecraft:snow");
    public static final TagKey<Block> SAND = TagKey.of("minecraft", "sand", "minecraft:sand", "minecraft:red_sand");
    public static final TagKey<Block> SAPLINGS = TagKey.of("minecraft", "saplings", "minecraft:oak_sapling", "minecraft:birch_sapling", "minecraft:spruce_sapling");
    public static final TagKey<Block> SNOW = TagKey.of("minecraft", "snow", "minecraft:snow", "minecraft:snow_block", "minecraft:powder_snow");
    public static final TagKey<Block> TERRACOTTA = TagKey.of("minecraft", "terracotta", "minecraft:terracotta", "minecraft:white_terracotta");
    public static final TagKey<Block> WOODEN_DOORS = TagKey.of("minecraft", "wooden_doors", "minecraft:oak_door", "minecraft:spruce_door", "minecraft:birch_door");
}
