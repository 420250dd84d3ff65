package net.talnenex.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Gift values by item id. Positive values are liked gifts, negative values
 * are disliked ones; items not listed are not gifts at all.
 */
public final class Gifts {

    private Gifts() {
    }

    /**
     * Filled only by the static initialiser below and never changed afterwards.
     */
    private static final Map<String, Float> VALUES = new HashMap<>();
    static {
        put(30, "netherite_ingot", "nether_star", "totem_of_undying", "enchanted_golden_apple");
        // diamond_block is worth more than the top tier listed above it. A later put replaces an
        // earlier value for the same id.
        put(54, "diamond_block");
        put(15, "cake", "golden_apple", "heart_of_the_sea");
        put(6, "diamond");
        put(4, "emerald", "music_disc_cat", "music_disc_13", "music_disc_pigstep");
        put(2, "gold_ingot", "amethyst_shard", "lapis_block", "golden_carrot");
        put(1, "iron_ingot", "poppy", "dandelion", "blue_orchid", "allium", "azure_bluet",
                "red_tulip", "orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy",
                "cornflower", "lily_of_the_valley", "sunflower", "rose_bush", "peony",
                "lilac", "torchflower", "cookie", "pumpkin_pie",
                "oak_sapling", "birch_sapling", "spruce_sapling", "jungle_sapling",
                "acacia_sapling", "dark_oak_sapling", "cherry_sapling");
        put(-1, "dirt", "cobblestone", "rotten_flesh", "wheat_seeds", "gravel", "netherrack",
                "poisonous_potato", "spider_eye", "cobbled_deepslate", "stick", "bone", "string");
    }

    private static void put(float v, String... ids) {
        for (String id : ids) {
            // Keys are stored with the "minecraft:" namespace, so lookups must pass ids like
            // "minecraft:diamond".
            VALUES.put("minecraft:" + id, v);
        }
    }

    /**
     * Gift value by item id, or null when the item is not a gift at all.
     * &gt; 0 = likes it, &lt; 0 = hates it.
     */
    public static Float value(String itemId) {
        // Unlisted items give null, not 0, so callers must check before unboxing.
        return VALUES.get(itemId);
    }
}
