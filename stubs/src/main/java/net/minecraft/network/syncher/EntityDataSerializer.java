/** Stand-in for Minecraft's EntityDataSerializer: how one type of synched value is copied. */
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** A copy of the value that later changes to the original do not touch. */
    T copy(T value);

    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
