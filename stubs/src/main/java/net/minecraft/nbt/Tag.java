/** Stand-in for Minecraft's Tag: one value of the NBT format. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    int TAG_ANY_NUMERIC = 99;

    /** The type id written before the value in the binary format. */
    byte getId();

    Tag m_6426_();

    /** The value as text (the string itself for a StringTag). */
    default String getAsString() { return toString(); }

    /** Stand-in API: writes the payload (without type id or name) in the binary NBT format. */
    void write(DataOutput out) throws IOException;
}
