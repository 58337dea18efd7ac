/** Stand-in for Minecraft's MobType: the creature group a mob belongs to. */
package net.minecraft.world.entity;

public class MobType {
    public static final MobType f_21640_ = new MobType("undefined");
    public static final MobType UNDEAD = new MobType("undead");

    private final String name;

    private MobType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
