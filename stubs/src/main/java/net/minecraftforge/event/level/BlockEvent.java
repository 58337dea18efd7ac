/** Stand-in for Forge's BlockEvent: events about one block in a level, and a player breaking it. */
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final BlockState state;

    /**
     * Level and position are dropped; Forge returns them from getLevel and getPos.
     */
    public BlockEvent(Level level, BlockPos pos, BlockState state) {
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }

    /** Posted before a player breaks a block; cancelling keeps the block, the experience to drop may change. */
    public static class BreakEvent extends BlockEvent {
        private final Player player;
        private int exp;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public Player getPlayer() {
            return player;
        }

        public int getExpToDrop() {
            return isCanceled() ? 0 : exp;
        }

        public void setExpToDrop(int exp) {
            this.exp = exp;
        }
    }
}
