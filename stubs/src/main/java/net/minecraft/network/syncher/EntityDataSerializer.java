/** Stand-in for Minecraft's EntityDataSerializer: how one type of synched value is copied. */
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** A copy of the value that later changes to the original do not touch. */
    T m_7020_(T value);

    default EntityDataAccessor<T> m_135021_(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
