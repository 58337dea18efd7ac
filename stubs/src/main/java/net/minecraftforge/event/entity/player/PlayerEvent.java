/** Stand-in for Forge's PlayerEvent: events about one player (mining speed, respawn copy, log in/out, dimension change). */
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    /** Posted when a player's speed at breaking a block is worked out; the new speed replaces it, cancelling stops the breaking. */
    public static class BreakSpeed extends PlayerEvent {
        private float newSpeed;

        /**
         * The state and position are dropped; Forge keeps them on the event.
         */
        public BreakSpeed(Player player, BlockState state, float original, BlockPos pos) {
            super(player);
            this.newSpeed = original;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public float getNewSpeed() {
            return newSpeed;
        }

        public void setNewSpeed(float newSpeed) {
            this.newSpeed = newSpeed;
        }
    }

    /** Posted when a new player object replaces the old one (respawn after death, or return from the End). */
    public static class Clone extends PlayerEvent {
        private final Player original;
        private final boolean wasDeath;

        public Clone(Player newPlayer, Player original, boolean wasDeath) {
            super(newPlayer);
            this.original = original;
            this.wasDeath = wasDeath;
        }

        public Player getOriginal() {
            return original;
        }

        public boolean isWasDeath() {
            return wasDeath;
        }
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        private final ResourceKey<Level> fromDim;

        /**
         * The destination is dropped; Forge returns it from getTo.
         */
        public PlayerChangedDimensionEvent(Player player, ResourceKey<Level> fromDim, ResourceKey<Level> toDim) {
            super(player);
            this.fromDim = fromDim;
        }

        public ResourceKey<Level> getFrom() {
            return fromDim;
        }
    }
}
