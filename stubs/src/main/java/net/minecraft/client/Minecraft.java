// Stand-in for Minecraft 1.20.1's client: the player it plays as, the open screen and the window,
// joined to one integrated server.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import standin.Host;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final Window window = new Window();
    private MinecraftServer singleplayerServer;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public Window m_91268_() {
        return this.window;
    }

    public MinecraftServer getSingleplayerServer() {
        return this.singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }

    /** Opens the screen, initialised at the window's size; null closes the open one. */
    public void m_91152_(Screen screen) {
        Screen previous = this.f_91080_;
        this.f_91080_ = screen;
        if (screen == null) {
            if (previous != null) {
                Host.print("[screen] closed");
            }
            return;
        }
        Host.print("[screen] opened " + screen.f_96539_.getString());
        screen.init(this, this.window.m_85445_(), this.window.m_85446_());
    }
}
