/** Stand-in for Minecraft's BowItem: drawn by holding use (72000 ticks of use); it shoots nothing, and the stand-in registers no bow. */
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }
}
