/** Stand-in for Minecraft's EntityRenderDispatcher: builds entity renderers and picks an entity's. */
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Builds the registered entity renderers (and the player renderers per skin), picks the renderer of an
 * entity and keeps the camera's orientation of the frame being drawn.
 */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();
    private EntityRendererProvider.Context context;
    private Quaternionf cameraOrientation;

    /** The client's dispatcher: its context is taken from the client (Minecraft) on first use. */
    public EntityRenderDispatcher() {
    }

    /** Stand-in API: the context every renderer is built with. */
    public EntityRendererProvider.Context context() {
        if (context == null) {
            Minecraft minecraft = Minecraft.m_91087_();
            ModelManager models = minecraft.m_91304_();
            ItemRenderer items = new ItemRenderer(models, minecraft.itemStackRenderer());
            context = new EntityRendererProvider.Context(this, items, minecraft.m_91289_(),
                    new ItemInHandRenderer(items), models, minecraft.m_167973_(), minecraft.f_91062_);
        }
        return context;
    }

    /**
     * Stand-in API: builds a renderer from each provider (as the game does on resource reload, after the
     * RegisterRenderers event) and the player renderers "default" (wide arms) and "slim".
     */
    public void registerRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context())));
        playerRenderers.clear();
        playerRenderers.put("default", new PlayerRenderer(context(), false));
        playerRenderers.put("slim", new PlayerRenderer(context(), true));
    }

    /** Stand-in API: the built renderers per entity type. */
    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return Collections.unmodifiableMap(renderers);
    }

    /** Stand-in API: the player renderers per skin model name. */
    public Map<String, PlayerRenderer> playerRenderers() {
        return Collections.unmodifiableMap(playerRenderers);
    }

    /** The renderer of an entity: players by skin model, others by type; null when none is registered. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            PlayerRenderer renderer = playerRenderers.get(player.getModelName());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }

    /**
     * Stand-in API: prepares the frame (the camera's orientation, for renderers that face the camera) from
     * the client's camera, then draws an entity at an offset from the camera with its renderer, if it has one.
     */
    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick,
                                          PoseStack pose, MultiBufferSource buffers, int packedLight) {
        cameraOrientation = Minecraft.m_91087_().camera().rotation();
        EntityRenderer<? super E> renderer = m_114382_(entity);
        // A missing renderer draws nothing here; the game's dispatcher fails on it.
        if (renderer == null) {
            return;
        }
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        // Only the renderer's own draw; the game's dispatcher also adds the render offset, fire,
        // shadow and debug hitboxes.
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
        pose.m_85849_();
    }
}
