// Stand-in for Minecraft's AbstractVillager.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Implements neither Merchant nor Npc, unlike Minecraft's AbstractVillager.
 */
public abstract class AbstractVillager extends AgeableMob {
    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    private int unhappyCounter;

    /** Ticks the villager stays unhappy (shaking its head). */
    public void setUnhappyCounter(int ticks) { unhappyCounter = ticks; }

    @Override
    public void tick() {
        super.tick();
        if (unhappyCounter > 0) unhappyCounter--;
    }
}
