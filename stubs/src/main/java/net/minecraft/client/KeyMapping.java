// Stand-in for Minecraft 1.20.1's KeyMapping: a named key that counts its presses until consumed.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public String getName() {
        return this.name;
    }

    public int getKeyCode() {
        return this.keyCode;
    }

    public void click() {
        this.clickCount++;
    }

    /** True once for every press not yet consumed. */
    public boolean m_90859_() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }
}
