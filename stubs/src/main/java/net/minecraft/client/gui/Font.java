// Stand-in for Minecraft 1.20.1's client (not available here): the GUI font, drawn with AWT's.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(this.awtFont);

    public int width(String text) {
        return this.metrics.stringWidth(text);
    }
}
