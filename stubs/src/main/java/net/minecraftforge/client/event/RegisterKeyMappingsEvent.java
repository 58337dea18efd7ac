/** Stand-in for Forge's RegisterKeyMappingsEvent: adds mod key bindings to the client's options. */
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;
    private final List<KeyMapping> registered = new ArrayList<>();

    /** Stand-in API: registration into these options. */
    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping mapping) {
        this.registered.add(mapping);
        this.options.addKeyMapping(mapping);
    }
}
