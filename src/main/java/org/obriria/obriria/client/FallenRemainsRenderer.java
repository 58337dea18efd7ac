package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.obriria.obriria.entity.FallenRemains;

/**
 * Draws fallen remains in their synced pose: bones cut from the skeleton texture for the bone
 * kinds, and the shown item, dusted, for the others. Swords and pickaxes use the dusty tool model
 * of their variant, which ClientEvents registers for this.
 */
public final class FallenRemainsRenderer extends EntityRenderer<FallenRemains> {
    private static final ResourceLocation BONES =
            new ResourceLocation("minecraft", "textures/entity/skeleton/skeleton.png");
    /**
     * The skeleton texture is 64 by 32 pixels. box divides every pixel offset by these sizes, so a
     * wrong size would shift every bone's texture.
     */
    private static final float TEXTURE_WIDTH = 64.0F;
    private static final float TEXTURE_HEIGHT = 32.0F;
    /** Tiers 0 to 4, one per tool variant, as registered in ClientEvents. */
    private static final ResourceLocation[] DUSTY_SWORDS = dustyModels("sword");
    private static final ResourceLocation[] DUSTY_PICKAXES = dustyModels("pickaxe");

    private final ItemRenderer items;

    public FallenRemainsRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.m_174025_();
    }

    /**
     * Builds one name per tier from 0 to 4, such as obriria:item/dusty_sword_3. The length of 5
     * must match the clamp in renderItem, which indexes this array.
     */
    private static ResourceLocation[] dustyModels(String kind) {
        ResourceLocation[] models = new ResourceLocation[5];
        for (int tier = 0; tier < models.length; tier++) {
            models[tier] = new ResourceLocation("obriria", "item/dusty_" + kind + "_" + tier);
        }
        return models;
    }

    @Override
    public void m_7392_(FallenRemains remains, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        FallenRemains.Kind kind = remains.kind();
        pose.m_85836_();
        // Each shape is drawn around its own centre. Lifting the centre by half the shape's
        // thinnest side lets remains lying at pitch 90 rest on the ground.
        float lift = switch (kind) {
            // A ribcage is 4 pixels deep, so half its depth is 2 pixels.
            case RIBCAGE -> 2.0F / 16.0F;
            // The skull is 8 pixels on every side, and the whole skeleton is 8 deep at the skull,
            // so both lift by 4.
            case SKELETON, SKULL -> 4.0F / 16.0F;
            // Items lift a quarter block, as far as the skull.
            default -> 0.25F;
        };
        pose.m_252880_(0.0F, lift, 0.0F);
        // Yaw is interpolated the short way round; pitch and roll are the synced tumble.
        pose.m_252781_(Axis.f_252436_.m_252977_(-Mth.m_14189_(partialTick, remains.f_19859_, remains.m_146908_())));
        // Pitch and roll come after yaw, so they tilt the remains about axes that already turn
        // with the remains.
        pose.m_252781_(Axis.f_252529_.m_252977_(remains.displayPitch()));
        pose.m_252781_(Axis.f_252403_.m_252977_(remains.displayRoll()));

        switch (kind) {
            // Only the three bone kinds use the skeleton texture; every other kind shows its item.
            case SKELETON, SKULL, RIBCAGE -> renderBones(kind, pose, buffers, light);
            default -> renderItem(remains, kind, pose, buffers, light);
        }
        // Popped before super so the name tag of a named cadet's remains stays upright.
        pose.m_85849_();
        super.m_7392_(remains, yaw, partialTick, pose, buffers, light);
    }

    /**
     * A whole skeleton is 32 pixels tall: legs, body with an arm on each side, and the skull. A
     * skull or a ribcage alone is just that part. Sizes and texture offsets are in pixels.
     */
    private static void renderBones(FallenRemains.Kind kind, PoseStack pose, MultiBufferSource buffers, int light) {
        VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(BONES));
        PoseStack.Pose last = pose.m_85850_();
        int overlay = OverlayTexture.f_118083_;
        if (kind == FallenRemains.Kind.SKULL) {
            GoreChestRenderer.box(out, last, -4, -4, -4, 8, 8, 8, 0, 0, light, overlay, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        } else if (kind == FallenRemains.Kind.RIBCAGE) {
            GoreChestRenderer.box(out, last, -4, -6, -2, 8, 12, 4, 16, 16, light, overlay, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        } else {
            // The legs span -16 to -4, the body and arms -4 to 8, and the skull 8 to 16. That
            // makes 32 pixels centred on the origin.
            GoreChestRenderer.box(out, last, -4, 8, -4, 8, 8, 8, 0, 0, light, overlay, TEXTURE_WIDTH, TEXTURE_HEIGHT);
            GoreChestRenderer.box(out, last, -4, -4, -2, 8, 12, 4, 16, 16, light, overlay, TEXTURE_WIDTH, TEXTURE_HEIGHT);
            // Both arms read the same texture patch at (40, 16), and both legs read the one at (0,
            // 16).
            GoreChestRenderer.box(out, last, -6, -4, -1, 2, 12, 2, 40, 16, light, overlay, TEXTURE_WIDTH, TEXTURE_HEIGHT);
            GoreChestRenderer.box(out, last, 4, -4, -1, 2, 12, 2, 40, 16, light, overlay, TEXTURE_WIDTH, TEXTURE_HEIGHT);
            GoreChestRenderer.box(out, last, -3, -16, -1, 2, 12, 2, 0, 16, light, overlay, TEXTURE_WIDTH, TEXTURE_HEIGHT);
            GoreChestRenderer.box(out, last, 1, -16, -1, 2, 12, 2, 0, 16, light, overlay, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }
    }

    /**
     * The shown item is a copy tagged AbandonedDust, so the item renderer lays the dust layer
     * over it.
     */
    private void renderItem(FallenRemains remains, FallenRemains.Kind kind, PoseStack pose,
                            MultiBufferSource buffers, int light) {
        ItemStack shown = remains.displayedItem().m_41777_();
        // An empty item draws nothing, but the name tag still follows, because only this method
        // returns.
        if (shown.m_41619_()) return;
        shown.m_41784_().m_128379_("AbandonedDust", true);
        if (kind == FallenRemains.Kind.SWORD || kind == FallenRemains.Kind.PICKAXE) {
            // Clamped, so any synced variant outside 0 to 4 still picks a registered model instead
            // of indexing past the array.
            int tier = Mth.m_14045_(remains.toolVariant(), 0, 4);
            ResourceLocation location = kind == FallenRemains.Kind.SWORD ? DUSTY_SWORDS[tier] : DUSTY_PICKAXES[tier];
            // The model is looked up by name on every frame. A name that ClientEvents did not
            // register would not give the dusty model.
            BakedModel model = Minecraft.m_91087_().m_91304_().getModel(location);
            items.m_115143_(shown, ItemDisplayContext.FIXED, false, pose, buffers, light,
                    OverlayTexture.f_118083_, model);
        } else {
            items.m_269128_(shown, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_,
                    pose, buffers, remains.m_9236_(), remains.m_19879_());
        }
    }

    @Override
    public ResourceLocation m_5478_(FallenRemains remains) {
        // Returns the bone texture for every kind, including remains drawn as an item.
        return BONES;
    }
}
