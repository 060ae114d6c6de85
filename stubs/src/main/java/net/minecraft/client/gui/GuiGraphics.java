// Stand-in for Minecraft 1.20.1's GuiGraphics: keeps the text drawn so the host can print it, a line
// for each y, left to right.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private record Drawn(String text, int x, int y) {
    }

    private final List<Drawn> drawn = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        this.drawn.add(new Drawn(text.getString(), x, y));
    }

    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        this.drawn.add(new Drawn(text.getString(), x, y));
        return x;
    }

    public List<String> lines() {
        return this.drawn.stream()
                .sorted(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x))
                .collect(Collectors.groupingBy(Drawn::y, java.util.TreeMap::new,
                        Collectors.mapping(Drawn::text, Collectors.joining(" "))))
                .values().stream().toList();
    }
}
