// Stand-in for Minecraft's ExperienceOrb.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

/**
 * A ball of experience points lying in the world. It drifts towards the nearest living player
 * within 8 blocks; on touching one it posts PlayerXpEvent.PickupXp and, unless that is cancelled,
 * gives its points and goes.
 */
public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    @Override
    public void tick() {
        super.tick();
        Player p = level().isClientSide ? null : level().getNearestPlayer(this, 8.0);
        if (p == null || !p.isAlive()) return;
        if (p.getBoundingBox().intersects(getBoundingBox())) {
            if (NeoForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(p, this)).isCanceled()) return;
            p.giveExperiencePoints(value);
            discard();
        } else {
            Vec3 pull = new Vec3(p.getX() - getX(), p.getY() + 0.5 - getY(), p.getZ() - getZ()).normalize().scale(0.1);
            setDeltaMovement(getDeltaMovement().add(pull));
        }
    }
}
