// Stand-in for Minecraft's FoodData.
package net.minecraft.world.food;

/** A player's hunger (0..20) and saturation. */
public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0F;

    public void setFoodLevel(int level) { foodLevel = level; }
    public void setSaturation(float s) { saturation = s; }

    /**
     * This stub has no exhaustion or per-tick hunger, which Minecraft's FoodData has.
     */
    public void eat(FoodProperties food) {
        foodLevel = Math.min(20, foodLevel + food.nutrition());
        saturation = Math.min(foodLevel, saturation + food.saturation());
    }
}
