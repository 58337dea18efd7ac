/** Stand-in for Minecraft's BlockEntityRendererProvider: builds a block-entity renderer from the shared context. */
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What every block-entity renderer may use. */
    class Context {
        /**
         * Every argument is dropped and there are no getters; the game's Context keeps each one.
         */
        public Context(BlockEntityRenderDispatcher blockEntityRenderDispatcher,
                       BlockRenderDispatcher blockRenderDispatcher, ItemRenderer itemRenderer,
                       EntityRenderDispatcher entityRenderDispatcher, EntityModelSet modelSet, Font font) {
        }
    }
}
