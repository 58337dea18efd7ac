/** Stand-in for Minecraft's DoubleTag: a double value. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double value;

    DoubleTag(double value) {
        this.value = value;
    }

    /**
     * Always a new tag here; vanilla reuses one tag for 0.0.
     */
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override public Double getAsNumber() { return value; }

    @Override public byte getId() { return TAG_DOUBLE; }

    @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
}
