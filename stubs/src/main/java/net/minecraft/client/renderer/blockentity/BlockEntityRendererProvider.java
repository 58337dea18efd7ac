/** Stand-in for Minecraft's BlockEntityRendererProvider: builds a block-entity renderer from the shared context. */
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What every block-entity renderer may use. */
    class Context {
        private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final ItemRenderer itemRenderer;
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final EntityModelSet modelSet;
        private final Font font;

        public Context(BlockEntityRenderDispatcher blockEntityRenderDispatcher,
                       BlockRenderDispatcher blockRenderDispatcher, ItemRenderer itemRenderer,
                       EntityRenderDispatcher entityRenderDispatcher, EntityModelSet modelSet, Font font) {
            this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.itemRenderer = itemRenderer;
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.modelSet = modelSet;
            this.font = font;
        }

        public BlockEntityRenderDispatcher blockEntityRenderDispatcher() {
            return blockEntityRenderDispatcher;
        }

        public BlockRenderDispatcher blockRenderDispatcher() {
            return blockRenderDispatcher;
        }

        public ItemRenderer itemRenderer() {
            return itemRenderer;
        }

        public EntityRenderDispatcher entityRenderDispatcher() {
            return entityRenderDispatcher;
        }

        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return modelSet.m_171103_(layer);
        }

        public Font font() {
            return font;
        }
    }
}
