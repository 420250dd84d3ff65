// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A registry entry that is filled in when its DeferredRegister runs. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    /** Set by the DeferredRegister when the entry is registered. */
    Object value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    public T value() {
        if (value == null) throw new NullPointerException("Registry object not present: " + id);
        return (T) value;
    }

    @Override
    public T get() {
        return value();
    }
}
