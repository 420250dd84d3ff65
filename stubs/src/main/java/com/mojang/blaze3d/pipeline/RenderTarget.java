// Stand-in for Minecraft's RenderTarget.
package com.mojang.blaze3d.pipeline;

import java.awt.image.BufferedImage;

/** The main frame: the image the last GUI frame was drawn into. */
public class RenderTarget {
    public BufferedImage image;
}
