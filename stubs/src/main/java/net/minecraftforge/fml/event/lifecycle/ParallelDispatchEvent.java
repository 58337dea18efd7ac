/** Stand-in for Forge's ParallelDispatchEvent: a loading event whose queued work runs on the main thread (here: at once). */
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    /** Runs the work now; an exception it throws reaches the host. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
