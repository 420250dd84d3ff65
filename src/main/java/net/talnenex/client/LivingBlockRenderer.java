package net.talnenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.talnenex.entity.LivingBlockEntity;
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
 * Draws a living block: the entity's own block model, with eyes, brows and
 * a chomping mouth on the front. No model files, no entity texture needed;
 * everything is composed from the vanilla block renderer on the built-in
 * block atlas.
 */
public class LivingBlockRenderer extends EntityRenderer<LivingBlockEntity> {

    private static final BlockState EYE = Blocks.REDSTONE_BLOCK.defaultBlockState();
    private static final BlockState MOUTH = Blocks.BLACK_CONCRETE.defaultBlockState();
    private static final BlockState TOOTH = Blocks.WHITE_CONCRETE.defaultBlockState();

    private static final int FULL_BRIGHT = 0xF000F0; // packed lightmap: max block + sky
    private final BlockRenderDispatcher blocks;

    public LivingBlockRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.blocks = ctx.getBlockRenderDispatcher();
        this.shadowRadius = 0.5F;
    }

    @Override
    public ResourceLocation getTextureLocation(LivingBlockEntity entity) {
        // The body and face are block models, so their textures come from the block atlas.
        return InventoryMenu.BLOCK_ATLAS;
    }

    @Override
    public void render(LivingBlockEntity e, float yaw, float partial, PoseStack ps,
            MultiBufferSource buf, int light) {
        float size = e.size();
        float bodyYaw = Mth.rotLerp(partial, e.yBodyRotO, e.yBodyRot);
        int overlay = LivingEntityRenderer.getOverlayCoords(e, 0.0F);

        // Death animation: keel over and shrink to nothing as the clock runs.
        float death = e.deathTime > 0 ? (e.deathTime + partial) / 20.0F : 0.0F;

        ps.pushPose();
        // Pivot at the body's centre, so turns, tilts and squash happen about the middle.
        ps.translate(0.0F, size / 2.0F, 0.0F);
        ps.mulPose(Axis.YP.rotationDegrees(180.0F - bodyYaw));
        if (death > 0.0F) {
            ps.mulPose(Axis.ZP.rotationDegrees(death * 90.0F));
            float shrink = Math.max(0.05F, 1.0F - death);
            ps.scale(shrink, shrink, shrink);
        }

        // The body. Rolling blocks turn about X by their roll angle; the rest
        // squash and stretch with vertical velocity, shrinking the horizontals
        // as they stretch to keep their volume.
        ps.pushPose();
        if (e.rolls()) {
            ps.mulPose(Axis.XP.rotationDegrees(-Mth.lerp(partial, e.rollO, e.roll)));
        } else {
            float vy = (float) e.getDeltaMovement().y;
            // Vertical velocity is clamped to ±25% stretch. The horizontals use 1/sqrt(stretch) so
            // the volume stays the same. Stretch 1.25 gives horizontals of about 0.894.
            float stretch = 1.0F + Mth.clamp(vy * 0.8F, -0.25F, 0.25F);
            ps.scale(1.0F / (float) Math.sqrt(stretch), stretch, 1.0F / (float) Math.sqrt(stretch));
        }
        ps.scale(size, size, size);
        // The block model spans 0..1, so this centres it on the pivot raised above.
        ps.translate(-0.5, -0.5, -0.5);
        blocks.renderSingleBlock(e.blockState(), ps, buf, light, overlay);
        ps.popPose();

        // --- the face: drawn on the FRONT (-Z) faces ----------------------
        float h = size / 2.0F;
        // One percent of size in front, so the face does not flicker against the front face.
        float z = -h - 0.01F * size; // just in front of the front face
        float angry = e.fleeing() ? 0.0F : 1.0F;

        // eyes: two glowing red pixels.
        box(ps, buf, EYE, -0.32F * size, 0.12F * size, z, 0.18F * size, 0.12F * size,
                0.02F, FULL_BRIGHT, overlay);
        box(ps, buf, EYE, 0.14F * size, 0.12F * size, z, 0.18F * size, 0.12F * size,
                0.02F, FULL_BRIGHT, overlay);
        // Brows show only when not fleeing.
        if (angry > 0.0F) { // angry brows
            ps.pushPose();
            ps.translate(-0.23F * size, 0.30F * size, z);
            ps.mulPose(Axis.ZP.rotationDegrees(-20.0F));
            box(ps, buf, MOUTH, -0.12F * size, 0.0F, 0.0F,
                    0.24F * size, 0.05F * size, 0.02F, light, overlay);
            ps.popPose();
            ps.pushPose();
            ps.translate(0.23F * size, 0.30F * size, z);
            ps.mulPose(Axis.ZP.rotationDegrees(20.0F));
            box(ps, buf, MOUTH, -0.12F * size, 0.0F, 0.0F,
                    0.24F * size, 0.05F * size, 0.02F, light, overlay);
            ps.popPose();
        }

        // maw: opens and closes over time.
        float chomp = 0.08F + 0.10F * Math.abs(Mth.sin((e.tickCount + partial) * 0.35F));
        box(ps, buf, MOUTH, -0.30F * size, (-0.25F - chomp) * size, z,
                0.60F * size, (0.12F + chomp) * size, 0.02F, light, overlay);
        for (int t = 0; t < 5; t++) { // teeth along the top of the gap
            // Teeth span -0.27..0.27, inside the mouth's -0.30..0.30. They sit slightly nearer and
            // overlap the mouth's top edge.
            box(ps, buf, TOOTH, (-0.27F + t * 0.12F) * size, -0.17F * size, z - 0.005F,
                    0.06F * size, 0.06F * size, 0.02F, FULL_BRIGHT, overlay);
        }

        ps.popPose();
        // Called after the pose pop, so super draws with the caller's pose.
        super.render(e, yaw, partial, ps, buf, light);
    }

    /** Renders a scaled model block with its corner at (x, y, z). */
    private void box(PoseStack ps, MultiBufferSource buf, BlockState state,
            float x, float y, float z, float w, float h, float d, int light, int overlay) {
        ps.pushPose();
        ps.translate(x, y, z);
        ps.scale(w, h, d);
        // An overlay of 0 is swapped for NO_OVERLAY.
        blocks.renderSingleBlock(state, ps, buf, light, overlay == 0 ? OverlayTexture.NO_OVERLAY : overlay);
        ps.popPose();
    }
}
