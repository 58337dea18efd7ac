/** Stand-in for Minecraft's LongArrayTag: only the members this mod uses. */
package net.minecraft.nbt;

public class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    public long[] m_128851_() { return data; }

    @Override public byte m_7060_() { return TAG_LONG_ARRAY; }
    @Override public Tag m_6426_() { return new LongArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && java.util.Arrays.equals(t.data, data); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(data); }
}
