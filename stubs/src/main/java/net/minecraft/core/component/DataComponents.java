// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;

/**
 * Only two components in this stub; Minecraft defines many more.
 */
public class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name");
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("minecraft:food");
}
