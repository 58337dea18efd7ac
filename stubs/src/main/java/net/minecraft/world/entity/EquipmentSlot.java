/** Stand-in for Minecraft's EquipmentSlot: hands and armour slots, each with its index within its kind. */
package net.minecraft.world.entity;

/**
 * Lacks Minecraft's hand-or-armour slot type.
 */
public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    /** The index within its kind: hands 0-1, armour 0 (feet) to 3 (head). */
    public int m_20749_() { return index; }
}
