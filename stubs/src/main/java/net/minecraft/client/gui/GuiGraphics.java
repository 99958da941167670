// Stand-in for Minecraft 1.20.1's client (not available here): GUI drawing, into an image at a GUI scale.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage image, int scale) {
        this.graphics = image.createGraphics();
        this.graphics.scale(scale, scale);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.graphics.setColor(new Color(color, true));
        this.graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        this.graphics.setPaint(new GradientPaint(x1, y1, new Color(colorTop, true), x1, y2, new Color(colorBottom, true)));
        this.graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        this.m_280614_(font, text, centerX - font.width(text.getString()) / 2, y, color, true);
    }

    // As in the game, a color without alpha is drawn opaque, and the shadow is a quarter as bright one pixel down-right.
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        this.graphics.setFont(font.awtFont);
        if (shadow) {
            this.graphics.setColor(new Color((argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2, true));
            this.graphics.drawString(text.getString(), x + 1, y + 8);
        }
        this.graphics.setColor(new Color(argb, true));
        this.graphics.drawString(text.getString(), x, y + 7);
        return x + font.width(text.getString());
    }
}
