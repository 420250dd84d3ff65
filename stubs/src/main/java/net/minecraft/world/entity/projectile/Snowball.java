// Stand-in for Minecraft's Snowball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A thrown snowball (or anything shown as one): it hits for no damage. */
public class Snowball extends Projectile {
    private ItemStack item = new ItemStack(Items.SNOWBALL);

    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public Snowball(Level level, double x, double y, double z) {
        this(EntityType.SNOWBALL, level);
        setPos(x, y, z);
    }

    public void setItem(ItemStack stack) { item = stack; }
}
