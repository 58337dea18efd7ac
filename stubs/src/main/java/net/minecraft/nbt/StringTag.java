/** Stand-in for Minecraft's StringTag: a text value. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    /**
     * This stub accepts null, but vanilla's valueOf throws on null and reuses one empty tag.
     */
    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override public String getAsString() { return value; }

    @Override public byte getId() { return TAG_STRING; }

    @Override public Tag m_6426_() { return this; }

    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }

    @Override public int hashCode() { return value.hashCode(); }

    @Override public String toString() { return '"' + value.replace("\"", "\\\"") + '"'; }
}
