// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

/** How vertices are put together: the GUI type takes quads of four vertices. */
public class RenderType {
    private static final RenderType GUI = new RenderType(4);

    public final int verticesPerShape;

    private RenderType(int verticesPerShape) {
        this.verticesPerShape = verticesPerShape;
    }

    public static RenderType gui() {
        return GUI;
    }
}
