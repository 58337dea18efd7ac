/*
 * Draws a rune image on the four side faces of every rune pillar block except top sections,
 * choosing the texture from the block's symbol property; quad assigns corner texture coordinates
 * and vertex writes them through the pose's matrices.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.obriria.obriria.block.DeadlandsColumnBlock;
import org.obriria.obriria.block.entity.RunePillarBlockEntity;

public final class RunePillarRenderer implements BlockEntityRenderer<RunePillarBlockEntity> {
    public RunePillarRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public void m_6922_(RunePillarBlockEntity entity, float tick, PoseStack pose, MultiBufferSource bufferSource, int light, int overlay) {
        if (entity.m_58900_().m_61143_(DeadlandsColumnBlock.SECTION) == DeadlandsColumnBlock.Section.TOP) return;
        int symbol = entity.m_58900_().m_61143_(DeadlandsColumnBlock.SYMBOL);
        // The path comes straight from the symbol number, e.g. 3 gives
        // textures/block/rune_symbol_3.png, so each possible value needs such a file.
        ResourceLocation texture = new ResourceLocation("obriria", "textures/block/rune_symbol_" + symbol + ".png");
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110488_(texture));
        PoseStack.Pose last = pose.m_85850_();
        // Faces sit e outside the unit cube so they don't fight the block's own faces for depth;
        // only north, east, south and west are drawn, each with an outward normal.
        float min = 0.0F, max = 1.0F, e = 0.006F;

        quad(buffer, last, min, min, -e, max, min, -e, max, max, -e, min, max, -e, 0, 0, -1);
        quad(buffer, last, 1 + e, min, min, 1 + e, min, max, 1 + e, max, max, 1 + e, max, min, 1, 0, 0);
        quad(buffer, last, max, min, 1 + e, min, min, 1 + e, min, max, 1 + e, max, max, 1 + e, 0, 0, 1);
        quad(buffer, last, -e, min, max, -e, min, min, -e, max, min, -e, max, max, -1, 0, 0);
    }

    /**
     * Corners run bottom-left, bottom-right, top-right, top-left, so v is 1 at the bottom and the
     * image stands upright.
     */
    private static void quad(VertexConsumer v, PoseStack.Pose p, float x1,float y1,float z1,float x2,float y2,float z2,float x3,float y3,float z3,float x4,float y4,float z4,float nx,float ny,float nz) {
        vertex(v,p,x1,y1,z1,0,1,nx,ny,nz);
        vertex(v,p,x2,y2,z2,1,1,nx,ny,nz);
        vertex(v,p,x3,y3,z3,1,0,nx,ny,nz);
        vertex(v,p,x4,y4,z4,0,0,nx,ny,nz);
    }

    private static void vertex(VertexConsumer v, PoseStack.Pose p, float x,float y,float z,float u,float w,float nx,float ny,float nz) {
        Matrix4f m = p.m_252922_();
        Matrix3f n = p.m_252943_();
        // A fixed full-bright value is used instead of the light argument, so the rune ignores
        // surrounding light.
        v.m_252986_(m,x,y,z).m_6122_(255,255,255,255).m_7421_(u,w)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(15_728_880).m_252939_(n,nx,ny,nz).m_5752_();
    }
}
