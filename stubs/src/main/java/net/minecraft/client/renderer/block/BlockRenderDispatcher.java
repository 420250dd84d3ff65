// Stand-in for Minecraft's BlockRenderDispatcher.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

/** Block models are not drawn in the stand-in (no 3D rendering); it keeps the states drawn this frame and where. */
public class BlockRenderDispatcher {
    public final List<BlockState> drawn = new ArrayList<>();
    /** The pose each of those was drawn with, at the same index: the unit cube's place in the entity's model. */
    public final List<Matrix4f> poses = new ArrayList<>();

    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        drawn.add(state);
        poses.add(new Matrix4f(pose.last().pose()));
    }
}
