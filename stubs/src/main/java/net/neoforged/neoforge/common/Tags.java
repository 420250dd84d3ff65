// Stand-in for NeoForge's Tags.
package net.neoforged.neoforge.common;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** NeoForge's common ("c") tags that the mod checks. */
public class Tags {
    /**
     * Members are fixed here, whereas NeoForge's tags take their entries from loaded data packs.
     */
    public static class Blocks {
        public static final TagKey<Block> ORES_DIAMOND = TagKey.of("c", "ores/diamond", "minecraft:diamond_ore", "minecraft:deepslate_diamond_ore");
        public static final TagKey<Block> ORES_EMERALD = TagKey.of("c", "ores/emerald", "minecraft:emerald_ore", "minecraft:deepslate_emerald_ore");
        public static final TagKey<Block> ORES_NETHERITE_SCRAP = TagKey.of("c", "ores/netherite_scrap", "minecraft:ancient_debris");
        public static final TagKey<Block> ORES = TagKey.of("c", "ores", "minecraft:coal_ore", "minecraft:iron_ore",
                "minecraft:copper_ore", "minecraft:gold_ore", "minecraft:redstone_ore", "minecraft:lapis_ore",
                "minecraft:diamond_ore", "minecraft:deepslate_diamond_ore", "minecraft:emerald_ore",
                "minecraft:deepslate_emerald_ore", "minecraft:ancient_debris");
    }

    public static class Items {
        public static final TagKey<Item> GEMS = TagKey.of("c", "gems", "minecraft:diamond", "minecraft:emerald", "minecraft:amethyst_shard");
        public static final TagKey<Item> INGOTS = TagKey.of("c", "ingots", "minecraft:iron_ingot", "minecraft:gold_ingot",
                "minecraft:copper_ingot", "minecraft:netherite_ingot");
    }
}
