// Stand-in for Minecraft's GuiGraphics.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws the GUI into a BufferedImage with Java2D. Coordinates are GUI pixels, transformed by the
 * pose stack and then scaled by the GUI scale. Sprites and items are grey placeholder boxes.
 */
public class GuiGraphics {
    private static final int PLACEHOLDER = 0xFF8B8B8B;
    private final Graphics2D g;
    private final int scale;
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    /** Vertices pushed through the buffer source: x, y (screen pixels) and colour, until flush. */
    private final List<Vertex> vertices = new ArrayList<>();
    private RenderType bufferType;
    /** While set, every string drawn is also added to this list (the toasts print their text). */
    public List<String> textLog;
    private final VertexConsumer buffer = new VertexConsumer() {
        @Override
        public VertexConsumer addVertex(Matrix4f m, float x, float y, float z) {
            Vector3f v = m.transformPosition(x, y, z, new Vector3f());
            vertices.add(new Vertex(v.x * scale, v.y * scale));
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) {
            vertices.get(vertices.size() - 1).color = argb;
            return this;
        }
    };

    public GuiGraphics(BufferedImage image, int scale) {
        this.g = image.createGraphics();
        this.g.setComposite(AlphaComposite.SrcOver);
        this.g.setFont(Font.AWT);
        this.scale = scale;
        this.width = image.getWidth() / scale;
        this.height = image.getHeight() / scale;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    /** Applies the GUI scale and the current pose to the Java2D context. */
    private void transform() {
        Matrix4f m = pose.last().pose();
        AffineTransform at = AffineTransform.getScaleInstance(scale, scale);
        at.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        g.setTransform(at);
    }

    private static Color color(int argb) {
        return new Color(argb, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        transform();
        g.setColor(color(color));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        transform();
        g.setPaint(new GradientPaint(0, y1, color(colorTop), 0, y2, color(colorBottom)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the text with its top-left corner at (x, y); answers the x where it ends. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        // Colours without alpha bits are drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (textLog != null) {
            textLog.add(text);
        }
        transform();
        if (shadow) {
            g.setColor(color((argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2));
            g.drawString(text, x + 1, y + 8);
        }
        g.setColor(color(argb));
        g.drawString(text, x, y + 7);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.toString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, color, true);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int w, int h) {
        fill(x, y, x + w, y + h, PLACEHOLDER);
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        fill(x, y, x + 16, y + 16, PLACEHOLDER);
    }

    public MultiBufferSource bufferSource() {
        return type -> {
            flush();
            bufferType = type;
            return buffer;
        };
    }

    /** Draws the shapes pushed through the buffer source so far, each in its first vertex's colour. */
    public void flush() {
        g.setTransform(new AffineTransform());
        int n = bufferType == null ? 0 : bufferType.verticesPerShape;
        for (int i = 0; i + n <= vertices.size() && n > 0; i += n) {
            Path2D.Float shape = new Path2D.Float();
            shape.moveTo(vertices.get(i).x, vertices.get(i).y);
            for (int k = 1; k < n; k++) {
                shape.lineTo(vertices.get(i + k).x, vertices.get(i + k).y);
            }
            shape.closePath();
            g.setColor(color(vertices.get(i).color));
            g.fill(shape);
        }
        vertices.clear();
    }

    private static final class Vertex {
        final float x;
        final float y;
        int color = 0xFFFFFFFF;

        Vertex(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
