/** Stand-in for Minecraft's WorldCoordinates: three world coordinates, each absolute or relative. */
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class WorldCoordinates implements Coordinates {
    private final WorldCoordinate x;
    private final WorldCoordinate y;
    private final WorldCoordinate z;

    public WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 base = source.m_81371_();
        return new Vec3(x.get(base.f_82479_), y.get(base.f_82480_), z.get(base.f_82481_));
    }
}
