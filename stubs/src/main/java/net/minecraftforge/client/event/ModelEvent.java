/** Stand-in for Forge's ModelEvent: registration of extra models to bake. */
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public abstract class ModelEvent extends Event {
    protected ModelEvent() {
    }

    /** Collects models to bake that no block or item names. */
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ResourceLocation> models = new LinkedHashSet<>();

        public void register(ResourceLocation model) {
            this.models.add(model);
        }

        /** Stand-in API: the models registered, in order. */
        public Set<ResourceLocation> models() {
            return Collections.unmodifiableSet(this.models);
        }
    }
}
