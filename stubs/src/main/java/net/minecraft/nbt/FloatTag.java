/** Stand-in for Minecraft's FloatTag: a float value. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float value;

    FloatTag(float value) {
        this.value = value;
    }

    /**
     * Always a new tag here; vanilla reuses one tag for 0.0F.
     */
    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override public Float getAsNumber() { return value; }

    @Override public byte getId() { return TAG_FLOAT; }

    @Override public void write(DataOutput out) throws IOException { out.writeFloat(value); }
}
