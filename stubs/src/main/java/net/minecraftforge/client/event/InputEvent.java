/** Stand-in for Forge's InputEvent: client input; here the use/attack/pick key mappings firing. */
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    protected InputEvent() {
    }

    /**
     * The attack, use or pick-block key mapping fired for a hand; cancelling stops the game's own
     * handling, and the hand swings unless told not to.
     */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final InteractionHand hand;
        private boolean swingHand = true;

        /** The mouse button: 0 attack, 1 use, 2 pick block. */
        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
            this.hand = hand;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public boolean isUseItem() {
            return this.button == 1;
        }

        public InteractionHand getHand() {
            return this.hand;
        }

        public boolean shouldSwingHand() {
            return this.swingHand;
        }

        public void setSwingHand(boolean swingHand) {
            this.swingHand = swingHand;
        }
    }
}
