/** Stand-in for Minecraft's DamageType: the message id and hunger exhaustion of a kind of damage. */
package net.minecraft.world.damagesource;

/**
 * Holds only msgId and exhaustion; Minecraft's also has scaling, effects and deathMessageType.
 */
public record DamageType(String msgId, float exhaustion) {
}
