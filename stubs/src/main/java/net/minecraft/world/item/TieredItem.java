/** Stand-in for Minecraft's TieredItem: an item made of a tool tier, which gives its durability. */
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Tier tier, Properties properties) {
        // Unlike Minecraft, the tier itself is not kept.
        super(properties.defaultDurability(tier.getUses()));
    }
}
