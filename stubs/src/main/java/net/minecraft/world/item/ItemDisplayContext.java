/** Stand-in for Minecraft's ItemDisplayContext: where an item model is being shown. */
package net.minecraft.world.item;

/**
 * Lacks Minecraft's NONE and HEAD.
 */
public enum ItemDisplayContext {
    THIRD_PERSON_LEFT_HAND,
    THIRD_PERSON_RIGHT_HAND,
    FIRST_PERSON_LEFT_HAND,
    FIRST_PERSON_RIGHT_HAND,
    GUI,
    GROUND,
    FIXED;

    /** firstPerson */
    public boolean m_269069_() {
        return this == FIRST_PERSON_LEFT_HAND || this == FIRST_PERSON_RIGHT_HAND;
    }
}
