// Stand-in for Minecraft's AgeableMob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that grows up: a negative age is a baby counting up to 0. */
public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public void setAge(int age) { this.age = age; }
    public boolean isBaby() { return age < 0; }

    @Override
    public void tick() {
        super.tick();
        if (age < 0) age++;
    }
}
