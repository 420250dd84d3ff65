// Stand-in for NeoForge's IPayloadContext.
package net.neoforged.neoforge.network.handling;

/** Given to a payload handler; work is run at once on the calling (game) thread. */
@FunctionalInterface
public interface IPayloadContext {
    void enqueueWork(Runnable task);
}
