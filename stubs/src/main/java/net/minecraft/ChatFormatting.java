// Stand-in for Minecraft 1.20.1's ChatFormatting: the colours a component can take.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    GRAY, GOLD, RED;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
