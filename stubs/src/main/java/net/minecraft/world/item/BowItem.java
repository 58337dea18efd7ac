/** Stand-in for Minecraft's BowItem: the type the mod tests held items against; the stand-in registers no bow. */
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) {
        super(properties);
    }
}
