/** Stand-in for Minecraft's KeyMapping: a named key binding with held state and queued presses. */
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, String category) {
        // Key and category are ignored here; Minecraft keeps both.
        this.name = name;
    }

    /** Takes one queued press, if any; true when a press was taken. */
    public boolean m_90859_() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    /** True while the key is held. */
    public boolean m_90857_() {
        return this.down;
    }

    /** Stand-in API: the host holds or releases the key. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Stand-in API: queues one press without changing the held state. */
    public void click() {
        this.clickCount++;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return "KeyMapping[" + this.name + "]";
    }
}
