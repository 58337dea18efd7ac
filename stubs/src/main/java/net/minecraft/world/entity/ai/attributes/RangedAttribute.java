/** Stand-in for Minecraft's RangedAttribute: an attribute kept between a minimum and a maximum. */
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double min;
    private final double max;

    /**
     * Unlike Minecraft, which throws, min ≤ default ≤ max is not checked.
     */
    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.min = min;
        this.max = max;
    }

    @Override
    public double sanitize(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }
}
