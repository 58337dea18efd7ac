/** Stand-in for Minecraft's DiggerItem: a tiered mining tool with main-hand attack damage and speed. */
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class DiggerItem extends TieredItem {
    private final float speed;
    private final float attackDamage;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, Properties properties) {
        super(tier, properties);
        this.speed = tier.m_6624_();
        this.attackDamage = attackDamage + tier.m_6631_();
        this.modifiers = WeaponModifiers.of(this.attackDamage, attackSpeed);
    }

    /** Stand-in API: the tier's mining speed. */
    public float speed() {
        return speed;
    }

    /** hurtEnemy: hitting with a tool wears it by two. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(2, attacker, user -> { });
        return true;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : ImmutableMultimap.of();
    }
}
