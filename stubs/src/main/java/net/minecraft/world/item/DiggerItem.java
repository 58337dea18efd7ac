/** Stand-in for Minecraft's DiggerItem: a tiered mining tool with main-hand attack damage and speed. */
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class DiggerItem extends TieredItem {
    private final float speed;
    private final float attackDamage;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    /**
     * Takes no block tag, unlike Minecraft's DiggerItem, which mines its tagged blocks at the tier
     * speed.
     */
    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, Properties properties) {
        super(tier, properties);
        this.speed = tier.getSpeed();
        this.attackDamage = attackDamage + tier.getAttackDamageBonus();
        this.modifiers = WeaponModifiers.of(this.attackDamage, attackSpeed);
    }

    /** Stand-in API: the tier's mining speed. */
    public float speed() {
        return speed;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : ImmutableMultimap.of();
    }
}
