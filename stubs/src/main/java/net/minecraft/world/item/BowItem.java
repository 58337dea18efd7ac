/** Stand-in for Minecraft's BowItem: drawn by holding use; shoots arrows. */
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }
}
