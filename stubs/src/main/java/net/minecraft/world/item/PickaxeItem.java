/** Stand-in for Minecraft's PickaxeItem: the pickaxe tool, a tiered digger. */
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        // Passes no mineable-block tag, unlike Minecraft's.
        super(attackDamage, attackSpeed, tier, properties);
    }
}
