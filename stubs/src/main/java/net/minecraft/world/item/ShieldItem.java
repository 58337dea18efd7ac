/** Stand-in for Minecraft's ShieldItem: the type the mod tests items against; the stand-in registers no shield. */
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }
}
