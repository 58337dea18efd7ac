/** Stand-in for Minecraft's EntityDataAccessor: the id and serializer of one synched entity value. */
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;

    /**
     * The serializer is ignored here, unlike the game.
     */
    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
    }

    public int getId() { return id; }

    @Override public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> a && a.id == id; }

    @Override public int hashCode() { return id; }

    @Override public String toString() { return "<entity data: " + id + ">"; }
}
