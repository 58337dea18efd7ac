package org.obriria.obriria.item;

import net.minecraft.world.item.Item;

/** The tonic the Gatewarden pays out; it has no use of its own. */
public final class EmberheartTonicItem extends Item {
    /**
     * Only passes the properties on and adds no behaviour.
     */
    public EmberheartTonicItem(Properties properties) {
        super(properties);
    }
}
