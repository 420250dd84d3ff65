// Stand-in for Minecraft's FallingBlockEntity.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block falling as an entity. On landing it becomes the block again where that spot is free
 * (or drops its item when dropItem is set), hurting living entities it lands on if told to.
 */
public class FallingBlockEntity extends Entity {
    public boolean dropItem = true;
    private BlockState blockState = Blocks.STONE.defaultBlockState();
    private boolean hurtEntities;
    private float damagePerDistance;
    private int damageMax;
    private float landedFrom;
    private int time;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Turns the block at pos into a falling block entity there and adds it to the level. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity fb = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        fb.blockState = state;
        fb.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.setBlock(pos, state.getFluidState().isEmpty() ? Blocks.AIR.defaultBlockState() : state, 3);
        level.addFreshEntity(fb);
        return fb;
    }

    public BlockState getBlockState() { return blockState; }

    public void setHurtsEntities(float perDistance, int max) {
        hurtEntities = true;
        damagePerDistance = perDistance;
        damageMax = max;
    }

    @Override
    protected void onLanding(float distance) {
        landedFrom = distance;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || !isAlive()) return;
        if (++time > 600 || getY() < level().getMinBuildHeight()) {
            discard();
            return;
        }
        if (!onGround()) return;
        if (hurtEntities && landedFrom > 1) {
            float damage = Math.min((float) Math.floor(landedFrom * damagePerDistance), damageMax);
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.1), LivingEntity::isAlive))
                e.hurt(damageSources().fallingBlock(this), damage);
        }
        BlockPos at = blockPosition();
        BlockState there = level().getBlockState(at);
        discard();
        if (there.isAir() || there.is(BlockTags.REPLACEABLE)) level().setBlock(at, blockState, 3);
        else if (dropItem) spawnAtLocation(new ItemStack(blockState.getBlock()));
    }
}
