/** Stand-in for Forge's DistExecutor: runs code only on the given physical side. */
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /** The host runs the client and the server in one JVM, so it is a client unless the host says otherwise. */
    private static volatile Dist dist = Dist.CLIENT;

    /** Stand-in API: sets the physical side the code runs on. */
    public static void setDist(Dist side) {
        dist = side;
    }

    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        // The set side decides; Forge reads FMLEnvironment.dist.
        if (dist == side) toRun.get().run();
    }

    private DistExecutor() {
    }
}
