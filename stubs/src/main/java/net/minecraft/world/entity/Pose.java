/** Stand-in for Minecraft's Pose: how an entity holds its body. */
package net.minecraft.world.entity;

public enum Pose {
    STANDING;
}
