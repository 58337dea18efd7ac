/** Stand-in for Minecraft's Connection: the link a packet arrived on (the host's in-JVM link). */
package net.minecraft.network;

public class Connection {
}
