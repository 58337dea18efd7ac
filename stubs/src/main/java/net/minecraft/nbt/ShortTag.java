/** Stand-in for Minecraft's ShortTag: a short value. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short value;

    ShortTag(short value) {
        this.value = value;
    }

    /**
     * Always a new tag here; vanilla caches -128 to 1024.
     */
    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    @Override public Short getAsNumber() { return value; }

    @Override public byte getId() { return TAG_SHORT; }

    @Override public void write(DataOutput out) throws IOException { out.writeShort(value); }
}
