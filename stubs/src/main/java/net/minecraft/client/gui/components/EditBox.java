// Stand-in for Minecraft 1.20.1's EditBox: a text box with a length cap that can be locked.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(this.value);
    }

    /** Keeps at most the cap's count of characters. */
    public void m_94144_(String value) {
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public String m_94155_() {
        return this.value;
    }
}
