// Stand-in for Minecraft's OverlayTexture.
package net.minecraft.client.renderer.texture;

/** Packed overlay coordinates: u in the low 16 bits, v (10 = normal, 3 = hurt red) in the high. */
public class OverlayTexture {
    public static final int NO_OVERLAY = pack(0, 10);

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
