// Stand-in for Minecraft's TamableAnimal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** An animal a player can tame; a tame one has an owner and can be told to sit. */
public abstract class TamableAnimal extends Animal {
    private UUID owner;
    private boolean orderedToSit, inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public void tame(Player player) { owner = player.getUUID(); }
    public boolean isOwnedBy(LivingEntity e) { return owner != null && owner.equals(e.getUUID()); }
    public void setOrderedToSit(boolean b) { orderedToSit = b; }
    public void setInSittingPose(boolean b) { inSittingPose = b; }
}
