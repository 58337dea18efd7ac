/** Stand-in for Minecraft's Enemy: marks hostile creatures. */
package net.minecraft.world.entity.monster;

public interface Enemy {
}
