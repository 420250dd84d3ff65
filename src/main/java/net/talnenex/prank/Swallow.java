/*
 * Drops a player down a three-block shaft dug under their feet, then puts the top block back over
 * them. canSwallow checks that the player is standing normally on natural blocks, with a sturdy
 * floor and no fluid nearby. swallow runs that check, centres the player, removes the three
 * blocks, and uses Scheduler to close the lid after 14 ticks and play a burp after 30.
 */
package net.talnenex.prank;

import net.talnenex.Scheduler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * "Swallowed by the dirt": the ground opens three blocks deep under your
 * feet, the top block closes back over you a moment later, then a burp.
 */
public final class Swallow {

    private Swallow() {}

    /**
     * The blocks that may be dug out: dirt, overworld and nether base stone, sand, gravel and end
     * stone.
     */
    static boolean natural(BlockState s) {
        return s.is(BlockTags.DIRT) || s.is(BlockTags.BASE_STONE_OVERWORLD)
                || s.is(BlockTags.SAND) || s.is(Blocks.GRAVEL)
                || s.is(BlockTags.BASE_STONE_NETHER) || s.is(Blocks.END_STONE);
    }

    public static boolean canSwallow(ServerPlayer p) {
        // Refuses players who are airborne, swimming, riding, gliding or flying.
        if (!p.onGround() || p.isInWater() || p.isPassenger() || p.isFallFlying() || p.getAbilities().flying)
            return false;
        ServerLevel level = p.serverLevel();
        BlockPos feet = p.blockPosition();
        // The block at the player's feet must have no collision shape, so the player is standing
        // on top of the shaft and not inside a partial block.
        if (!level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()) return false;
        for (int i = 1; i <= 3; i++)
            if (!natural(level.getBlockState(feet.below(i)))) return false;
        // The block four below must have a sturdy top face, so the player lands on it after
        // falling three blocks.
        BlockPos floor = feet.below(4);
        if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) return false;
        // fluids at the floor or beside the shaft would pour in
        if (!level.getFluidState(floor).isEmpty()) return false;
        // Checks twelve positions for fluid: the four horizontal neighbours at each of the three
        // shaft depths.
        for (int i = 1; i <= 3; i++)
            for (Direction d : Direction.Plane.HORIZONTAL)
                if (!level.getFluidState(feet.below(i).relative(d)).isEmpty()) return false;
        return true;
    }

    public static boolean swallow(ServerPlayer p) {
        if (!canSwallow(p)) return false;
        ServerLevel level = p.serverLevel();
        BlockPos feet = p.blockPosition();
        // The top block's state is saved before it is removed, so the same block goes back as the
        // lid.
        BlockState cap = level.getBlockState(feet.below());

        // Centres the player on the block so they drop cleanly into the one-block-wide shaft.
        p.connection.teleport(feet.getX() + 0.5, p.getY(), feet.getZ() + 0.5,
                p.getYRot(), p.getXRot());
        for (int i = 1; i <= 3; i++) {
            BlockPos b = feet.below(i);
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, level.getBlockState(b)),
                    b.getX() + 0.5, b.getY() + 1, b.getZ() + 0.5, 12, 0.3, 0.1, 0.3, 0.1);
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(b, Blocks.AIR.defaultBlockState(), 3);
        }
        level.playSound(null, feet, SoundEvents.GRAVEL_BREAK, SoundSource.BLOCKS, 1.2F, 0.5F);

        // the lid closes back over the player once they have sunk in
        Scheduler.after(14, () -> {
            BlockPos top = feet.below();
            // The lid is placed only once the player is more than 0.4 below the top block's y and
            // that spot is still air; otherwise nothing happens and the shaft stays open.
            if (p.getY() < top.getY() - 0.4 && level.getBlockState(top).isAir()) {
                level.setBlock(top, cap, 3);
                level.playSound(null, top, cap.getSoundType().getPlaceSound(),
                        SoundSource.BLOCKS, 1.0F, 0.8F);
            }
        });

        // The burp plays wherever the player is 30 ticks later.
        Scheduler.after(30, () -> level.playSound(null, p.blockPosition(),
                SoundEvents.PLAYER_BURP, SoundSource.AMBIENT, 1.5F, 0.6F));
        return true;
    }
}
