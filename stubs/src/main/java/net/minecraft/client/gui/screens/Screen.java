// Stand-in for Minecraft 1.20.1's client (not available here): a screen with widgets; a click goes to the active widget under it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    // The client opens a screen at the window's size.
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        // Makes a new font each time, where the game reuses the client's font.
        this.f_96547_ = new Font();
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.m_169413_();
        this.m_7856_();
    }

    protected void m_7856_() {
    }

    protected void m_169413_() {
        this.widgets.clear();
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    /**
     * Returns a copy, unlike the game's live list: changing it does not change the screen's
     * widgets.
     */
    public List<AbstractWidget> children() {
        return List.copyOf(this.widgets);
    }

    public Component getTitle() {
        return this.f_96539_;
    }

    public void m_7379_() {
        this.f_96541_.m_91152_(null);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : this.widgets) {
            widget.render(graphics, this.f_96547_);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY) {
        for (AbstractWidget widget : this.children()) {
            if (widget.f_93623_ && widget.isMouseOver(mouseX, mouseY)) {
                widget.onClick(mouseX, mouseY);
                return true;
            }
        }
        return false;
    }
}
