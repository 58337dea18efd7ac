/** Stand-in for Minecraft's SynchedEntityData: an entity's synched values by accessor id. */
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new TreeMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /**
     * A new accessor for the class: ids follow on from those its superclasses defined (the JVM
     * initializes a superclass, and so defines its ids, before its subclasses).
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        synchronized (NEXT_ID) {
            int id = NEXT_ID.getOrDefault(owner, -1);
            if (id < 0) {
                id = 0;
                for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (NEXT_ID.containsKey(c)) {
                        id = NEXT_ID.get(c);
                        break;
                    }
                }
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            NEXT_ID.put(owner, id + 1);
            return serializer.createAccessor(id);
        }
    }

    /** Defines the accessor's value once, when the entity is built. */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.getId();
        if (values.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        values.put(id, value);
    }

    private void check(EntityDataAccessor<?> accessor) {
        if (!values.containsKey(accessor.getId())) throw new IllegalArgumentException("Unknown data " + accessor + " for " + entity);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        check(accessor);
        return (T) values.get(accessor.getId());
    }

    /** Sets the value of a defined accessor. */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        check(accessor);
        // This only stores the value. On a changed value the game also marks it dirty and calls
        // the entity's onSyncedDataUpdated.
        values.put(accessor.getId(), value);
    }
}
