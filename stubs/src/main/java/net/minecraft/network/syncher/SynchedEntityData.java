// Stand-in for Minecraft's SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/**
 * An entity's synched values by slot. Slot ids are numbered per class, following on from the
 * superclass's last id. Changing a value tells the entity (onSyncedDataUpdated).
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity owner;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Entity owner, Map<Integer, Object> values) {
        this.owner = owner;
        this.values = values;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> cls, EntityDataSerializer<T> serializer) {
        // Ids have no upper bound, unlike Minecraft, which throws once a class passes 254.
        int id = LAST_ID.containsKey(cls) ? LAST_ID.get(cls) + 1 : firstFree(cls.getSuperclass());
        LAST_ID.put(cls, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int firstFree(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass())
            if (LAST_ID.containsKey(c)) return LAST_ID.get(c) + 1;
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Undefined data slot " + key.id() + " for " + owner);
        return (T) values.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Undefined data slot " + key.id() + " for " + owner);
        // Only the owner is told; nothing is marked for sending to clients as in Minecraft.
        if (java.util.Objects.equals(values.put(key.id(), value), value)) return;
        owner.onSyncedDataUpdated(key);
    }

    public static class Builder {
        private final Entity owner;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Entity owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            values.put(key.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(owner, values);
        }
    }
}
