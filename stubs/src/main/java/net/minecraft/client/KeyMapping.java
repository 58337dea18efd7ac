/** Stand-in for Minecraft's KeyMapping: a named key binding with held state and queued presses. */
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final String category;
    private int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.key = defaultKey;
        this.category = category;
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

    /** Stand-in API: the host presses or releases the key; a press also queues one click. */
    public void setDown(boolean down) {
        if (down && !this.down) {
            this.clickCount++;
        }
        this.down = down;
    }

    /** Stand-in API: queues one press without changing the held state. */
    public void click() {
        this.clickCount++;
    }

    /** Stand-in API: the number of presses not yet taken. */
    public int pendingClicks() {
        return this.clickCount;
    }

    public String getName() {
        return this.name;
    }

    public String getCategory() {
        return this.category;
    }

    public int getKey() {
        return this.key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "KeyMapping[" + this.name + "]";
    }
}
