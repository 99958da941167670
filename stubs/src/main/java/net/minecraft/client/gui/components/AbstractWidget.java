// Stand-in for Minecraft 1.20.1's client (not available here): a clickable widget; an inactive one ignores clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    protected Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return this.message;
    }

    /**
     * The game's widget also answers false while it is inactive or hidden; this stub checks only
     * the bounds.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }

    public abstract void onClick(double mouseX, double mouseY);

    public void render(GuiGraphics graphics, Font font) {
        graphics.fill(this.x, this.y, this.x + this.width, this.y + this.height, 0xFF000000);
        graphics.fill(this.x + 1, this.y + 1, this.x + this.width - 1, this.y + this.height - 1, this.f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
        graphics.m_280653_(font, this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, this.f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
