/** Stand-in for Forge's EntityRenderersEvent: registration of entity renderers, model layers and render layers. */
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    protected EntityRenderersEvent() {
    }

    /** Collects the model layer definitions, by layer. */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
            this.layers.put(layer, definition);
        }

        /** Stand-in API: every layer registered, with its definition's supplier. */
        public Map<ModelLayerLocation, Supplier<LayerDefinition>> layers() {
            return Collections.unmodifiableMap(this.layers);
        }
    }

    /** Collects the renderer providers, per entity type and per block entity type. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new LinkedHashMap<>();
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers =
                new LinkedHashMap<>();

        /**
         * The provider is only recorded here, while Forge's event passes it on to Minecraft's
         * EntityRenderers.
         */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                EntityRendererProvider<T> provider) {
            this.entityRenderers.put(type, provider);
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                BlockEntityRendererProvider<T> provider) {
            this.blockEntityRenderers.put(type, provider);
        }

        /** Stand-in API: the entity renderer providers registered, per entity type. */
        public Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers() {
            return Collections.unmodifiableMap(this.entityRenderers);
        }

        /** Stand-in API: the block entity renderer providers registered, per block entity type. */
        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers() {
            return Collections.unmodifiableMap(this.blockEntityRenderers);
        }
    }

    /** Lets mods add render layers to the renderers already built: per entity type and per player skin. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;
        private final Map<String, PlayerRenderer> skins;
        private final EntityModelSet entityModels;

        /** Stand-in API: the built renderers, the player renderers per skin name, and the model set. */
        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers, Map<String, PlayerRenderer> skins,
                EntityModelSet entityModels) {
            this.renderers = renderers;
            this.skins = skins;
            this.entityModels = entityModels;
        }

        /** The renderer of an entity type, or null when it has none. */
        public EntityRenderer<?> getEntityRenderer(EntityType<?> type) {
            return this.renderers.get(type);
        }

        /** The player skin names ("default", "slim"). */
        public Set<String> getSkins() {
            return Collections.unmodifiableSet(this.skins.keySet());
        }

        /** The player renderer of a skin, or null for an unknown skin. */
        public PlayerRenderer getPlayerSkin(String skin) {
            return this.skins.get(skin);
        }

        public EntityModelSet getEntityModels() {
            return this.entityModels;
        }
    }
}
