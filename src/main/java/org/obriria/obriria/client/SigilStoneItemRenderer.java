package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws the sigil stone as a small textured cube, in every display context; the pedestal draws
 * the same cube through {@link #renderCube}.
 */
public final class SigilStoneItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("obriria", "textures/item/sigil_stone.png");

    public SigilStoneItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                             MultiBufferSource buffers, int light, int overlay) {
        // The pose is restored at the end, so the caller's later drawing is not shrunk.
        poseStack.m_85836_();
        // Half size, centred in the item's unit cube.
        poseStack.m_252880_(0.25F, 0.25F, 0.25F);
        // Scaling after the move keeps the cube at 0.25 to 0.75. With the order swapped, the
        // offset would shrink too and the cube would sit at 0.125 to 0.625.
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        renderCube(poseStack, buffers, light, overlay);
        poseStack.m_85849_();
    }

    /**
     * Draws the six faces of the unit cube from (0, 0, 0) to (1, 1, 1) in the current pose, each
     * face carrying the whole stone texture.
     */
    public static void renderCube(PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        // One buffer serves all six faces, with both the item and the pedestal using this texture.
        VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        PoseStack.Pose pose = poseStack.m_85850_();
        // Corners run bottom-left, bottom-right, top-right, top-left as seen from outside the
        // face, so every face winds counter-clockwise toward its viewer.
        face(out, pose, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0, 1, light, overlay);
        face(out, pose, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0, -1, light, overlay);
        face(out, pose, 1, 0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 0, light, overlay);
        face(out, pose, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, -1, 0, 0, light, overlay);
        face(out, pose, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 1, 0, light, overlay);
        face(out, pose, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1, 0, -1, 0, light, overlay);
    }

    /**
     * Every face maps the full 0 to 1 texture range, so each side shows the whole stone.
     */
    private static void face(VertexConsumer out, PoseStack.Pose pose,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4,
                             float nx, float ny, float nz, int light, int overlay) {
        // The V coordinate is flipped, so the texture's top row sits at the top of the face.
        vertex(out, pose, x1, y1, z1, 0.0F, 1.0F, nx, ny, nz, light, overlay);
        vertex(out, pose, x2, y2, z2, 1.0F, 1.0F, nx, ny, nz, light, overlay);
        vertex(out, pose, x3, y3, z3, 1.0F, 0.0F, nx, ny, nz, light, overlay);
        vertex(out, pose, x4, y4, z4, 0.0F, 0.0F, nx, ny, nz, light, overlay);
    }

    private static void vertex(VertexConsumer out, PoseStack.Pose pose, float x, float y, float z,
                               float u, float v, float nx, float ny, float nz, int light, int overlay) {
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        // White at full alpha leaves the stone texture untinted.
        out.m_252986_(matrix, x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v)
                .m_86008_(overlay).m_85969_(light).m_252939_(normal, nx, ny, nz).m_5752_();
    }
}
