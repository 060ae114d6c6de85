// Stand-in for Minecraft 1.20.1's Screen: a title, a size and its widgets; each (re)build posts
// Forge's ScreenEvent.Init.Post.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen {
    public final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    public Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    protected void m_7856_() {
    }

    protected void m_169413_() {
        this.widgets.clear();
    }

    public <T extends AbstractWidget> T m_142416_(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> getWidgets() {
        return List.copyOf(this.widgets);
    }

    protected void m_232761_() {
        m_169413_();
        m_7856_();
        // Only Post is posted here; Forge also posts ScreenEvent.Init.Pre before building, and
        // cancelling it skips m_7856_.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    /** Widgets are not drawn: the host lists them itself. */
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    public void m_280273_(GuiGraphics guiGraphics) {
    }
}
