/** Stand-in for Minecraft's WorldCoordinate: one axis, absolute or relative ("~", "~5") to the source. */
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class WorldCoordinate {
    private final boolean relative;
    private final double value;

    public WorldCoordinate(boolean relative, double value) {
        this.relative = relative;
        this.value = value;
    }

    /** get: the coordinate given the source's own value on this axis. */
    public double get(double base) {
        return relative ? value + base : value;
    }

    /** parseInt: "~", "~<number>" or a whole number. */
    public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '^') {
            throw new CommandSyntaxException("Cannot mix world & local coordinates (everything must either use ^ or not)",
                    reader.getString(), reader.getCursor());
        }
        if (!reader.canRead() || reader.peek() == ' ') {
            throw new CommandSyntaxException("Expected integer", reader.getString(), reader.getCursor());
        }
        if (reader.peek() == '~') {
            reader.skip();
            double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            return new WorldCoordinate(true, offset);
        }
        return new WorldCoordinate(false, reader.readInt());
    }
}
