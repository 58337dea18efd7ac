/** Stand-in for Forge's DistExecutor: runs code only on the given physical side. */
package net.minecraftforge.fml;

import java.util.concurrent.Callable;
import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /** The host runs the client and the server in one JVM, so it is a client unless the host says otherwise. */
    private static volatile Dist dist = Dist.CLIENT;

    /** Stand-in API: sets the physical side the code runs on. */
    public static void setDist(Dist side) {
        dist = side;
    }

    /** Stand-in API: the physical side the code runs on. */
    public static Dist getDist() {
        return dist;
    }

    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (dist == side) toRun.get().run();
    }

    public static void safeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        unsafeRunWhenOn(side, toRun);
    }

    public static <T> T unsafeCallWhenOn(Dist side, Supplier<Callable<T>> toRun) {
        if (dist != side) return null;
        try {
            return toRun.get().call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private DistExecutor() {
    }
}
