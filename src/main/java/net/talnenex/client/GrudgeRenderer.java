/*
 * Draws the entity by placing scaled-down block models from its palette on the pose stack: two
 * legs, a torso, two arms and a head, each positioned and turned from interpolated body yaw, head
 * yaw, pitch and walk values. One seed counter passes through the leg and arm calls and the torso
 * and head loops. Each voxel therefore takes palette entries in a fixed order, and the look stays
 * the same from frame to frame. While deathTime is positive, explode pushes and spins each part
 * outward. Every push is paired with a pop, so each part starts again from the body transform.
 */
package net.talnenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.talnenex.entity.GrudgeEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders the Grudge as a giant built from small block voxels taken from the entity's palette,
 * with walking, attacking and a death animation that scatters its parts.
 */
public class GrudgeRenderer extends EntityRenderer<GrudgeEntity> {
    /**
     * Used both as voxel scale and as grid spacing, so neighbouring voxels touch without gaps.
     */
    private static final float V = 0.6f; // one voxel, in blocks

    private final BlockRenderDispatcher blocks;

    public GrudgeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.blocks = ctx.getBlockRenderDispatcher();
        this.shadowRadius = 1.6f;
    }

    @Override
    public ResourceLocation getTextureLocation(GrudgeEntity entity) {
        return InventoryMenu.BLOCK_ATLAS; // unused: voxels each carry their own real texture
    }

    @Override
    public void render(GrudgeEntity e, float yaw, float partial, PoseStack ps,
                       MultiBufferSource buf, int light) {
        List<BlockState> palette = e.palette();
        float bodyYaw = Mth.rotLerp(partial, e.yBodyRotO, e.yBodyRot);
        // Made relative to the body because the head pose is applied inside the already
        // body-rotated stack.
        float headYaw = Mth.rotLerp(partial, e.yHeadRotO, e.yHeadRot) - bodyYaw;
        float pitch = Mth.lerp(partial, e.xRotO, e.getXRot());

        float walkPos = e.walkAnimation.position(partial);
        float walkSpeed = Math.min(1.0f, e.walkAnimation.speed(partial));
        // The swing oscillates with walk position at an amplitude of 0.9 times the clamped speed,
        // so a standing entity gets zero swing.
        float swing = Mth.cos(walkPos * 0.6662f) * 0.9f * walkSpeed;
        float attack = e.getAttackAnim(partial);
        float age = e.tickCount + partial;
        int overlay = LivingEntityRenderer.getOverlayCoords(e, 0.0f);
        // Counts the death animation in seconds: deathTime 10 gives 0.5, which explode turns into
        // an outward offset of 0.75 blocks.
        float death = e.deathTime > 0 ? (e.deathTime + partial) / 20.0f : 0.0f;

        ps.pushPose();
        // Turns the whole model to the entity's heading; every later part is placed in this
        // body-aligned frame.
        ps.mulPose(Axis.YP.rotationDegrees(180.0f - bodyYaw));

        float breathe = Mth.sin(age * 0.08f) * 0.04f;
        // The running voxel index that feeds pick; limb returns it advanced so the next part
        // continues the sequence.
        int seed = 0;

        // legs: two columns of mismatched voxels, swinging opposite
        seed = limb(ps, buf, light, overlay, palette, seed, 0.45f, 1.8f, 0, swing, 0, 1, 3,
                death, -1, 0);
        // The opposite side value (1 vs -1) and negated swing send the two legs opposite ways when
        // walking and when flying apart.
        seed = limb(ps, buf, light, overlay, palette, seed, -0.45f, 1.8f, 0, -swing, 0, 1, 3,
                death, 1, 0);

        // torso: a 3x3x2 block of palette voxels
        ps.pushPose();
        ps.translate(0, breathe, 0);
        // The torso explodes with up 1 and forward -1, so it lifts and drifts backward while the
        // legs fly sideways.
        explode(ps, death, 0, 1, -1);
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                for (int z = 0; z < 2; z++) {
                    voxel(ps, buf, pick(palette, seed++),
                            -0.9f + x * V, 1.8f + y * V, -0.6f + z * V, V, light, overlay);
                }
            }
        }
        ps.popPose();

        // arms: columns of voxels, swinging opposite the legs and raised when it attacks
        float armSwing = -swing * 0.8f - attack * 2.2f;
        float armSwing2 = swing * 0.8f - attack * 2.2f;
        seed = limb(ps, buf, light, overlay, palette, seed, 1.2f, 3.5f, 0, armSwing, -0.08f,
                1, 4, death, -1, 1);
        seed = limb(ps, buf, light, overlay, palette, seed, -1.2f, 3.5f, 0, armSwing2, 0.08f,
                1, 4, death, 1, 1);

        // head: a 2x2x2, two glowing eyes, turned by head yaw and pitch
        ps.pushPose();
        ps.translate(0, 3.6f + breathe, 0);
        ps.mulPose(Axis.YP.rotationDegrees(-headYaw));
        ps.mulPose(Axis.XP.rotationDegrees(-pitch));
        explode(ps, death, 0, 2, 0);
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 2; x++) {
                for (int z = 0; z < 2; z++) {
                    voxel(ps, buf, pick(palette, seed++),
                            -0.6f + x * V, y * V, -0.6f + z * V, V, light, overlay);
                }
            }
        }
        BlockState eye = Blocks.REDSTONE_BLOCK.defaultBlockState();
        // Packed full-bright light, so the redstone eyes glow whatever the surrounding light
        // level.
        int full = 0x00F000F0;
        // At z -0.68 the eyes sit just in front of the head's front face at -0.6, which keeps them
        // from being hidden inside it.
        voxel(ps, buf, eye, -0.42f, 0.62f, -0.68f, 0.24f, full, overlay);
        voxel(ps, buf, eye, 0.18f, 0.62f, -0.68f, 0.24f, full, overlay);
        ps.popPose();

        ps.popPose();
        // Called after the pops so the base renderer, which draws things like the name tag, works
        // from the original stack.
        super.render(e, yaw, partial, ps, buf, light);
    }

    /**
     * Moves to the hip or shoulder pivot, applies the swing and splay there, then hangs len voxels
     * downward from it so rotation turns the whole column. An x offset of -0.3 * w centres a 0.6
     * voxel only when w is 1.
     */
    private int limb(PoseStack ps, MultiBufferSource buf, int light, int overlay,
                     List<BlockState> palette, int seed, float px, float py, float pz,
                     float rotX, float rotZ, int w, int len, float death, int side, int up) {
        ps.pushPose();
        ps.translate(px, py, pz);
        ps.mulPose(Axis.XP.rotation(rotX));
        ps.mulPose(Axis.ZP.rotation(rotZ));
        explode(ps, death, side, up, 0);
        for (int i = 0; i < len; i++) {
            voxel(ps, buf, pick(palette, seed++), -0.3f * w, -(i + 1) * V, -0.3f,
                    V, light, overlay);
        }
        ps.popPose();
        return seed;
    }

    private static void explode(PoseStack ps, float death, float side, float up, float forward) {
        if (death <= 0) return;
        // The offset grows quadratically: at death 1.0, d is 3, so a leg moves 3 blocks sideways
        // and sinks 0.5.
        float d = death * death * 3.0f;
        ps.translate(side * d, up * d * 0.6f - death * 0.5f, forward * d);
        ps.mulPose(Axis.ZP.rotation(side * death * 1.5f));
        ps.mulPose(Axis.XP.rotation(death * (up + 1.0f)));
    }

    private static BlockState pick(List<BlockState> palette, int i) {
        // For i = 4 and five entries, 28 + 1 = 29 gives index 4. floorMod keeps the result
        // non-negative, and an empty palette throws ArithmeticException.
        return palette.get(Math.floorMod(i * 7 + (i / 3), palette.size()));
    }

    private void voxel(PoseStack ps, MultiBufferSource buf, BlockState state, float x, float y,
                       float z, float size, int light, int overlay) {
        ps.pushPose();
        ps.translate(x, y, z);
        ps.scale(size, size, size);
        this.blocks.renderSingleBlock(state, ps, buf, light,
                overlay == 0 ? OverlayTexture.NO_OVERLAY : overlay);
        ps.popPose();
    }
}
