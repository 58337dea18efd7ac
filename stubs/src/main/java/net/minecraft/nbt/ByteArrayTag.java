/** Stand-in for Minecraft's ByteArrayTag: an array of bytes. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    @Override public byte getId() { return TAG_BYTE_ARRAY; }

    @Override public Tag m_6426_() { return new ByteArrayTag(data.clone()); }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }

    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }

    @Override public int hashCode() { return Arrays.hashCode(data); }

    /**
     * This prints [1, 2], where vanilla prints SNBT [B;1B,2B].
     */
    @Override public String toString() { return Arrays.toString(data); }
}
