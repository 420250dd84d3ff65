/*
 * Builds the watcher from stretched block models rather than an entity model. render turns the
 * whole figure to the interpolated body yaw, then places legs, torso, arms and head through limb
 * and box. The walk animation drives leg and arm swing, and isAngry switches arm pose, eye block
 * and mouth size. Every pushPose is matched by a popPose, so the caller's stack is left as it was.
 */
package net.talnenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.talnenex.entity.WatcherEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Blocky humanoid: split arms/legs, pitched head with glowing eyes, claws, and a sawtooth mouth that gapes open when angry. */
public class WatcherRenderer extends EntityRenderer<WatcherEntity> {
    private static final BlockState BODY = Blocks.BLACK_CONCRETE.defaultBlockState();
    private static final BlockState EYE = Blocks.WHITE_CONCRETE.defaultBlockState();
    private static final BlockState RED = Blocks.REDSTONE_BLOCK.defaultBlockState();
    private static final BlockState MOUTH = Blocks.NETHER_WART_BLOCK.defaultBlockState();
    private static final BlockState CLAW = Blocks.BONE_BLOCK.defaultBlockState();
    /**
     * Packed light with both block and sky parts at maximum, so eyes and teeth stay lit in
     * darkness.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    private final BlockRenderDispatcher blocks;

    public WatcherRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.blocks = ctx.getBlockRenderDispatcher();
        this.shadowRadius = 0.3f;
    }

    @Override
    public ResourceLocation getTextureLocation(WatcherEntity entity) {
        return InventoryMenu.BLOCK_ATLAS;
    }

    @Override
    public void render(WatcherEntity entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        float body = Mth.rotLerp(partial, entity.yBodyRotO, entity.yBodyRot);
        // Head yaw is made relative to the body because it is applied inside the body's rotation.
        float head = Mth.rotLerp(partial, entity.yHeadRotO, entity.yHeadRot) - body;
        float pitch = Mth.lerp(partial, entity.xRotO, entity.getXRot());

        float swing = entity.walkAnimation.position(partial);
        float speed = Math.min(1f, entity.walkAnimation.speed(partial));
        // Swing angle in radians. Legs get +stride and -stride so they move in opposition, and
        // speed, capped at 1, shrinks the swing to nothing when the entity stands still.
        float stride = Mth.cos(swing * 0.6662f) * 0.7f * speed;

        boolean angry = entity.isAngry();
        // Discards the block-light half, raises sky light to at least level 2 and sets block light
        // to level 2, keeping the body dim. For example, light 0 gives 0x200020.
        int bodyLight = Math.max(light & 0xFFFF0000, 0x200000) | 0x20;

        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(180f - body));

        // legs
        limb(pose, buffers, bodyLight, 0.13f, 1.45f, stride, 0.16f, 1.45f);
        limb(pose, buffers, bodyLight, -0.13f, 1.45f, -stride, 0.16f, 1.45f);

        // gaunt torso, leaning forward
        pose.pushPose();
        pose.translate(0f, 1.45f, 0f);
        pose.mulPose(Axis.XP.rotationDegrees(-8f));
        box(pose, buffers, BODY, -0.22f, 0f, -0.12f, 0.44f, 0.95f, 0.24f, bodyLight);
        pose.popPose();

        // long arms: swinging in repose, reaching forward and up when furious
        float arm = angry ? 1.9f : -stride * 0.6f;
        // When calm, each arm swings opposite to the leg on its side; when angry, both are raised
        // 1.9 radians about the shoulder.
        limb(pose, buffers, bodyLight, 0.32f, 2.35f, arm, 0.10f, 1.55f);
        limb(pose, buffers, bodyLight, -0.32f, 2.35f, angry ? 1.9f : stride * 0.6f, 0.10f, 1.55f);

        // head: turned and pitched toward the look direction, twitching now and then
        float life = entity.tickCount + partial;
        int heart = (int) (life / 7f);
        // heart changes every 7 ticks. When bit 4 of the first product is set, the head tilts
        // between -37.5 and 40 degrees for those ticks; heart 0 never twitches.
        float twitch = (heart * 73856093 & 16) != 0 ? ((heart * 19349663 & 31) - 15) * 2.5f : 0f;
        pose.pushPose();
        pose.translate(0f, 2.45f, 0f);
        pose.mulPose(Axis.YP.rotationDegrees(-head));
        pose.mulPose(Axis.XP.rotationDegrees(-pitch));
        pose.mulPose(Axis.ZP.rotationDegrees(twitch));
        box(pose, buffers, BODY, -0.20f, 0f, -0.20f, 0.40f, 0.48f, 0.40f, bodyLight);
        // glowing eyes, turning red when enraged
        BlockState eye = angry ? RED : EYE;
        box(pose, buffers, eye, -0.16f, 0.25f, -0.23f, 0.11f, 0.09f, 0.03f, FULL_BRIGHT);
        box(pose, buffers, eye, 0.05f, 0.25f, -0.23f, 0.11f, 0.09f, 0.03f, FULL_BRIGHT);
        // sawtooth, snarling open with fury
        float gape = angry ? 0.14f : 0.05f;
        box(pose, buffers, MOUTH, -0.19f, 0.08f, -0.225f, 0.38f, gape, 0.03f, bodyLight);
        for (int t = 0; t < 6; t++) {
            // Upper teeth hang from the mouth's top edge, which moves with gape. Lower teeth sit
            // on its bottom edge shifted by 0.03, so the two rows interlock.
            box(pose, buffers, EYE, -0.17f + t * 0.065f, 0.08f + gape - 0.035f, -0.235f, 0.03f, 0.035f, 0.02f, FULL_BRIGHT);
            box(pose, buffers, EYE, -0.14f + t * 0.065f, 0.08f, -0.235f, 0.03f, 0.03f, 0.02f, FULL_BRIGHT);
        }
        pose.popPose();

        pose.popPose();
        super.render(entity, yaw, partial, pose, buffers, light);
    }

    private void limb(PoseStack pose, MultiBufferSource buffers, int light, float x, float y, float swing, float width, float length) {
        pose.pushPose();
        pose.translate(x, y, 0f);
        pose.mulPose(Axis.XP.rotation(swing));
        // The box spans -length to 0 on y, so the limb hangs below its pivot and rotates about its
        // top end.
        box(pose, buffers, BODY, -width / 2f, -length, -width / 2f, width, length, width, light);
        // Only the arms (width 0.10) pass this test; legs are 0.16. The three claws sit at x
        // -0.045, -0.01 and 0.025 and reach 0.28 below the limb.
        if (width < 0.12f) { // claws on the thin limbs (arms)
            for (int c = -1; c <= 1; c++) {
                box(pose, buffers, CLAW, c * 0.035f - 0.01f, -length - 0.28f, -0.03f, 0.02f, 0.28f, 0.02f, light);
            }
        }
        pose.popPose();
    }

    private void box(PoseStack pose, MultiBufferSource buffers, BlockState state,
                     float x, float y, float z, float w, float h, float d, int light) {
        pose.pushPose();
        // Translating before scaling keeps the offset in unscaled units, so the unit block ends up
        // spanning x to x+w, y to y+h and z to z+d.
        pose.translate(x, y, z);
        pose.scale(w, h, d);
        blocks.renderSingleBlock(state, pose, buffers, light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
