/** Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from the shared rendering context. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What every entity renderer may use: dispatchers, item renderers, models and the font. */
    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemRenderer itemRenderer;
        private final ItemInHandRenderer itemInHandRenderer;
        private final ModelManager modelManager;
        private final EntityModelSet modelSet;

        /**
         * The block render dispatcher and font are accepted but not kept in this stub, unlike
         * Minecraft's Context, which stores both and hands them out through its getters.
         */
        public Context(EntityRenderDispatcher entityRenderDispatcher, ItemRenderer itemRenderer,
                       BlockRenderDispatcher blockRenderDispatcher, ItemInHandRenderer itemInHandRenderer,
                       ModelManager modelManager, EntityModelSet modelSet, Font font) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.itemRenderer = itemRenderer;
            this.itemInHandRenderer = itemInHandRenderer;
            this.modelManager = modelManager;
            this.modelSet = modelSet;
        }

        public EntityRenderDispatcher entityRenderDispatcher() {
            return entityRenderDispatcher;
        }

        public ItemRenderer m_174025_() {
            return itemRenderer;
        }

        public ItemInHandRenderer m_234598_() {
            return itemInHandRenderer;
        }

        public ModelManager m_266367_() {
            return modelManager;
        }

        /** Bakes a model layer from the model set. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return modelSet.m_171103_(layer);
        }
    }
}
