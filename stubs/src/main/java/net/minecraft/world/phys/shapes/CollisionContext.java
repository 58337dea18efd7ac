/** Stand-in for Minecraft's CollisionContext: who is asking for a block's shape (an entity, or nobody). */
package net.minecraft.world.phys.shapes;

import java.util.Optional;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** The entity asking, if any. */
    Optional<Entity> entity();

    /** The context of no entity. */
    static CollisionContext empty() {
        return Optional::empty;
    }
}
