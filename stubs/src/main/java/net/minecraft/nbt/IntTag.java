/** Stand-in for Minecraft's IntTag: a int value. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;

    IntTag(int value) {
        this.value = value;
    }

    /**
     * Always a new tag here; vanilla caches -128 to 1024.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public Integer getAsNumber() { return value; }

    @Override public byte getId() { return TAG_INT; }

    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
}
