/** Stand-in for Minecraft's CrossbowItem: charged by holding use (its charge time plus 3 ticks); it loads and shoots nothing, and the stand-in registers no crossbow. */
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Quick Charge does not shorten this here.
        return 25 + 3;
    }
}
