/** Stand-in for Minecraft's LongTag: a long value. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;

    LongTag(long value) {
        this.value = value;
    }

    /**
     * Always a new tag here; vanilla caches -128 to 1024.
     */
    public static LongTag m_128882_(long value) { return new LongTag(value); }

    @Override public Long getAsNumber() { return value; }

    @Override public byte getId() { return TAG_LONG; }

    @Override public void write(DataOutput out) throws IOException { out.writeLong(value); }
}
