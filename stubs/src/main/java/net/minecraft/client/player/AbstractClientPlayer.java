/** Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it. */
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** Stand-in API: the skin model name, "default" (wide arms) or "slim". */
    public String getModelName() {
        // Always wide arms here, unlike Minecraft, which follows the skin.
        return "default";
    }
}
