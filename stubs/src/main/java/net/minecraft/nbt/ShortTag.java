/** Stand-in for Minecraft's ShortTag: a short value. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short value;

    ShortTag(short value) {
        this.value = value;
    }

    public static ShortTag m_129258_(short value) { return new ShortTag(value); }

    @Override public Short m_8103_() { return value; }

    @Override public byte m_7060_() { return TAG_SHORT; }

    @Override public void write(DataOutput out) throws IOException { out.writeShort(value); }
}
