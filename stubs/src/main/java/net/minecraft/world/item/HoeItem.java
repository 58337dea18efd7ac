/** Stand-in for Minecraft's HoeItem: the hoe tool, a tiered digger. */
package net.minecraft.world.item;

/**
 * Using it tills nothing here, unlike Minecraft's hoe.
 */
public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, tier, properties);
    }
}
