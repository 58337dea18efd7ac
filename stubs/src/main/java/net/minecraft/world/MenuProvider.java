/** Stand-in for Minecraft's MenuProvider: something that can open a menu (a chest's inventory screen), with its title. */
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface MenuProvider {
    Component displayName();
}
