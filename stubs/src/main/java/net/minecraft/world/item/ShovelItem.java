/** Stand-in for Minecraft's ShovelItem: the shovel tool, a tiered digger. */
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        // Passes no mineable-block tag, unlike Minecraft's.
        super(attackDamage, attackSpeed, tier, properties);
    }
}
