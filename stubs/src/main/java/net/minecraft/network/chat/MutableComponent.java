// Stand-in for Minecraft 1.20.1's MutableComponent: its own text or translation, a colour, and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting colour;

    MutableComponent(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting formatting) {
        this.colour = formatting;
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    private String ownText() {
        if (this.key == null) {
            return this.literal;
        }
        String pattern = Language.get(this.key);
        // Component arguments become plain text before formatting, so their colours are lost in
        // formatted(), unlike the game, which keeps each argument's style.
        Object[] resolved = Arrays.stream(this.args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        try {
            return String.format(pattern, resolved);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(ownText());
        this.siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public String formatted() {
        // Siblings take this colour unless they have their own, as in the game.
        StringBuilder text = new StringBuilder(ownText());
        this.siblings.forEach(sibling -> text.append(sibling.formatted()));
        return this.colour == null || text.isEmpty()
                ? text.toString() : "<" + this.colour.getName() + ">" + text + "</" + this.colour.getName() + ">";
    }

    @Override
    public String toString() {
        return getString();
    }
}
