package org.obriria.obriria.item;

import net.minecraft.world.item.Item;

/** The magic effect wand item; it has no use of its own. */
public final class MagicEffectWandItem extends Item {
    /**
     * Only passes the properties on and adds no behaviour.
     */
    public MagicEffectWandItem(Properties properties) {
        super(properties);
    }
}
