/** Stand-in for Forge's RegisterDimensionSpecialEffectsEvent: the sky/fog effects per dimension type id. */
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterDimensionSpecialEffectsEvent extends Event {
    private final Map<ResourceLocation, DimensionSpecialEffects> effects = new LinkedHashMap<>();

    public void register(ResourceLocation id, DimensionSpecialEffects effects) {
        this.effects.put(id, effects);
    }

    /** Stand-in API: the effects registered, by id. */
    public Map<ResourceLocation, DimensionSpecialEffects> effects() {
        return Collections.unmodifiableMap(this.effects);
    }
}
