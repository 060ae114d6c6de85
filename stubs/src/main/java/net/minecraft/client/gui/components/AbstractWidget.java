// Stand-in for Minecraft 1.20.1's AbstractWidget: a labelled widget that can be inactive.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    private final Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return this.message;
    }
}
