/** Stand-in for Minecraft's TridentItem: the type the mod tests items against; the stand-in registers no trident. */
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
