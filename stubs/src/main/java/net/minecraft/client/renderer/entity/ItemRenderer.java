/** Stand-in for Minecraft's ItemRenderer: draws item stacks as quads or through their custom renderer. */
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexMultiConsumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Draws an item stack as its model's quads (a flat sprite), or through the item's custom renderer (Forge's
 * IClientItemExtensions) when its model asks for one; foiled stacks get the glint on top.
 */
public class ItemRenderer {
    private static final Map<Item, IClientItemExtensions> EXTENSIONS = new ConcurrentHashMap<>();
    private final ModelManager modelManager;
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(ModelManager modelManager, BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.modelManager = modelManager;
        this.blockEntityRenderer = blockEntityRenderer;
    }

    /**
     * Stand-in API (Forge's IClientItemExtensions.of): the client extensions the stack's item hands to
     * initializeClient, asked once per item; items that set none get the defaults.
     */
    public static IClientItemExtensions clientExtensions(ItemStack stack) {
        return EXTENSIONS.computeIfAbsent(stack.m_41720_(), item -> {
            IClientItemExtensions[] found = {IClientItemExtensions.DEFAULT};
            item.initializeClient(extensions -> found[0] = extensions);
            return found[0];
        });
    }

    /** Whether the item's extensions supply their own renderer (the model is "builtin/entity"). */
    private static boolean hasCustomRenderer(ItemStack stack) {
        IClientItemExtensions extensions = clientExtensions(stack);
        if (extensions == IClientItemExtensions.DEFAULT) {
            return false;
        }
        for (Class<?> type = extensions.getClass(); type != null && type != Object.class;
                type = type.getSuperclass()) {
            try {
                type.getDeclaredMethod("getCustomRenderer");
                return true;
            } catch (NoSuchMethodException ignored) {
                // not declared here; look further up
            }
        }
        return false;
    }

    /** The model a stack is drawn with. */
    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return modelManager.itemModel(hasCustomRenderer(stack));
    }

    /** Draws a stack in a display context, not held by anyone. */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        renderStatic(null, stack, context, false, pose, buffers, level, light, overlay, seed);
    }

    /** Draws a stack, held by an entity or not. */
    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                          PoseStack pose, MultiBufferSource buffers, Level level, int light, int overlay, int seed) {
        if (stack.m_41619_()) {
            return;
        }
        m_115143_(stack, context, leftHand, pose, buffers, light, overlay, getModel(stack, level, entity, seed));
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        if (stack.m_41619_()) {
            return;
        }
        pose.m_85836_();
        if (model.isCustomRenderer()) {
            BlockEntityWithoutLevelRenderer renderer = clientExtensions(stack).getCustomRenderer();
            (renderer != null ? renderer : blockEntityRenderer).m_108829_(stack, context, pose, buffers, light,
                    overlay);
        } else {
            // Context and hand are ignored here; Minecraft's first applies the model's display
            // transform for the context, mirrored for the left hand.
            pose.m_252880_(-0.5F, -0.5F, -0.5F);
            VertexConsumer consumer = getFoilBufferDirect(buffers, Sheets.m_110791_(), true, stack.hasFoil());
            model.emitQuads(pose.m_85850_(), consumer, light, overlay);
        }
        pose.m_85849_();
    }

    /** The buffer for an item's quads, with the glint layered over it when the stack is foiled. */
    public static VertexConsumer getFoilBuffer(MultiBufferSource buffers, RenderType renderType, boolean item,
                                               boolean foil) {
        if (!foil) {
            return buffers.m_6299_(renderType);
        }
        // The item flag is ignored here; Minecraft's picks between the item and entity glint by
        // it.
        return VertexMultiConsumer.m_86168_(buffers.m_6299_(RenderType.glint()), buffers.m_6299_(renderType));
    }

    /** As getFoilBuffer, for quads drawn straight into the item's own buffer. */
    public static VertexConsumer getFoilBufferDirect(MultiBufferSource buffers, RenderType renderType, boolean item,
                                                     boolean foil) {
        return getFoilBuffer(buffers, renderType, item, foil);
    }
}
