/** Stand-in for Forge's ConfigScreenHandler: the config-screen factory a mod registers as an extension point. */
package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ConfigScreenHandler {
    private ConfigScreenHandler() {
    }

    /** Makes a mod's config screen, given the client and the screen to return to. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
        /** Stand-in API: the config screen for this parent. */
        public Screen create(Minecraft minecraft, Screen parent) {
            return this.screenFunction.apply(minecraft, parent);
        }
    }
}
