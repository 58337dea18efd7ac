/** Stand-in for Minecraft's Coordinates: typed coordinates resolved against a command source. */
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public interface Coordinates {
    /** getPosition */
    Vec3 getPosition(CommandSourceStack source);

    /** getBlockPos: the block containing the position. */
    default BlockPos getBlockPos(CommandSourceStack source) {
        return BlockPos.m_274446_(getPosition(source));
    }
}
