/** Stand-in for Minecraft's CrossbowItem: the type the mod tests held items against; the stand-in registers no crossbow. */
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
