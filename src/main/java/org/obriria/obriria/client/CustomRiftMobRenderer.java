/*
 * Renders the mod's zombie-based mobs with an armed model and one texture, optionally with a
 * glowing overlay or a translucent body. The four constructors chain down to the last one and fill
 * in defaults: a plain name becomes a texture path, and emissive and translucent default to false.
 * Every instance adds a held-item layer that lights a Cinderling's non-empty main-hand item at
 * full brightness. An emissive instance also adds a second pass that redraws the model with the
 * same texture.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

import org.obriria.obriria.entity.Cinderling;

/** Generic textured renderer for the mod's zombie-based mobs. */
public final class CustomRiftMobRenderer<T extends Zombie, M extends EntityModel<T> & ArmedModel>
        extends MobRenderer<T, M> {
    private final ResourceLocation texture;
    private final boolean translucent;

    /**
     * Defaults to an opaque body with no glowing pass.
     */
    public CustomRiftMobRenderer(EntityRendererProvider.Context context, M model,
                                 String textureName, float shadow) {
        this(context, model, textureName, shadow, false);
    }

    public CustomRiftMobRenderer(EntityRendererProvider.Context context, M model,
                                 String textureName, float shadow, boolean emissive) {
        // A name x resolves to textures/entity/x.png in the obriria namespace.
        this(context, model, new ResourceLocation("obriria",
                "textures/entity/" + textureName + ".png"), shadow, emissive);
    }

    public CustomRiftMobRenderer(EntityRendererProvider.Context context, M model,
                                 ResourceLocation texture, float shadow, boolean emissive) {
        this(context, model, texture, shadow, emissive, false);
    }

    public CustomRiftMobRenderer(EntityRendererProvider.Context context, M model,
                                 ResourceLocation texture, float shadow,
                                 boolean emissive, boolean translucent) {
        super(context, model, shadow);
        this.texture = texture;
        this.translucent = translucent;
        // The held-item layer is added first, so the emissive pass, when present, draws after it.
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()) {
            @Override
            public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity,
                                float walkPosition, float walkSpeed, float partialTick,
                                float bob, float yawOffset, float pitch) {
                // Cinderlings render their held item at full brightness.
                int heldLight = entity instanceof Cinderling && !entity.m_21205_().m_41619_()
                        ? LightTexture.FULL_BRIGHT : light;
                super.m_6494_(pose, buffers, heldLight, entity, walkPosition, walkSpeed,
                        partialTick, bob, yawOffset, pitch);
            }
        });
        if (emissive) this.m_115326_(new RenderLayer<>(this) {
            @Override
            public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity,
                                float walkPosition, float walkSpeed, float partialTick,
                                float bob, float yawOffset, float pitch) {
                // The same texture is drawn again through the eyes render type, and the model is
                // redrawn on top of the base pass with a white tint at 0.72 alpha and a fixed
                // light value.
                VertexConsumer out = buffers.m_6299_(RenderType.m_110488_(texture));
                m_117386_().m_7695_(pose, out, 0xF00000, OverlayTexture.f_118083_, 1F, 1F, 1F, 0.72F);
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return texture;
    }

    @Override
    protected RenderType m_7225_(T entity, boolean normallyVisible, boolean rendersExternally,
                                 boolean spectator) {
        // A translucent renderer returns the translucent type on every call, so the superclass's
        // handling of the visibility flags never runs on this path.
        if (translucent) return RenderType.m_110473_(texture);
        return super.m_7225_(entity, normallyVisible, rendersExternally, spectator);
    }
}
