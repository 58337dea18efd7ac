/** Stand-in for Minecraft's Tier: the material of a tool (durability, speed, damage bonus, level). */
package net.minecraft.world.item;

public interface Tier {
    /** getUses */
    int getUses();

    /** getSpeed */
    float getSpeed();

    /** getAttackDamageBonus */
    float getAttackDamageBonus();
}
