/** Stand-in for Minecraft's ByteTag: a byte value (booleans are bytes 0 and 1). */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;

    ByteTag(byte value) {
        this.value = value;
    }

    /**
     * Each call makes a new tag, where vanilla returns cached instances.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    @Override public Byte getAsNumber() { return value; }

    @Override public byte getId() { return TAG_BYTE; }

    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
}
