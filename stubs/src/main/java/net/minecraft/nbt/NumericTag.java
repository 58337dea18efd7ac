/** Stand-in for Minecraft's NumericTag: a tag holding one number. */
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public long m_7046_() { return getAsNumber().longValue(); }

    /**
     * Here -1.5F gives -1, where vanilla FloatTag and DoubleTag floor it to -2.
     */
    public int getAsInt() { return getAsNumber().intValue(); }

    public short getAsShort() { return getAsNumber().shortValue(); }

    public byte getAsByte() { return getAsNumber().byteValue(); }

    public double getAsDouble() { return getAsNumber().doubleValue(); }

    public float getAsFloat() { return getAsNumber().floatValue(); }

    @Override public Tag m_6426_() { return this; }

    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber()); }

    @Override public int hashCode() { return getAsNumber().hashCode(); }

    @Override public String toString() { return getAsNumber().toString(); }
}
