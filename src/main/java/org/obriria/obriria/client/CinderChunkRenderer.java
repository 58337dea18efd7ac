/*
 * Draws a flying or embedded chunk entity in one of four looks chosen from its flags: a red
 * octahedral crystal, a violet cube, a fiery cube or a plain emberstone block. The render override
 * scales and centres a unit cube, adds a tumble only while the chunk is not stuck, then hands the
 * pose to one drawing path. The three coloured paths write untextured vertices straight into the
 * lightning buffer with the pose's current matrix.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.obriria.obriria.entity.CinderChunk;
import org.obriria.obriria.registry.ModBlocks;

public final class CinderChunkRenderer extends EntityRenderer<CinderChunk> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("obriria", "textures/block/emberstone.png");

    public CinderChunkRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public void m_7392_(CinderChunk chunk, float yaw, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        // Pushed here and popped before super so the scale and tumble stay local to the chunk.
        pose.m_85836_();
        float scale = chunk.chunkScale();
        // Scaling comes before the centring shift, so the −0.5 offset is in scaled units and the
        // cube stays centred at any size.
        pose.m_85841_(scale, scale, scale);
        // Centre the unit cube horizontally on the entity.
        pose.m_85837_(-0.5D, 0.0D, -0.5D);
        // Stuck chunks skip the tumble and draw axis-aligned.
        if (!chunk.stuck()) {
            float age = chunk.f_19797_ + partial;
            // Tumble around the cube's centre while in flight.
            pose.m_85837_(0.5D, 0.5D, 0.5D);
            // Pitch and yaw, converted to radians by roughly π/180, offset the spin so chunks
            // thrown in different directions do not tumble in step; the x spin runs at 0.21 and
            // the y spin at 0.28 radians per tick.
            pose.m_252781_(Axis.f_252529_.m_252961_(age * 0.21F + chunk.m_146909_() * 0.01745F));
            pose.m_252781_(Axis.f_252436_.m_252961_(age * 0.28F + chunk.m_146908_() * 0.01745F));
            pose.m_85837_(-0.5D, -0.5D, -0.5D);
        }
        // The flags are checked in this order, so a chunk that is both crystal and arcane draws as
        // a crystal.
        if (chunk.isCrystal()) {
            // Crystal: an angular shard drawn with the additive lightning render type.
            renderCrystalShard(pose, buffers.m_6299_(RenderType.m_110502_()));
        } else if (chunk.isArcane()) {
            // Arcane fragments: a translucent violet shell around a paler core.
            renderArcaneCube(pose, buffers.m_6299_(RenderType.m_110502_()));
        } else if (chunk.isFiery()) {
            // Fiery fragments: a dark red shell around a bright orange core.
            renderFieryCube(pose, buffers.m_6299_(RenderType.m_110502_()));
        } else {
            // Any other chunk draws the emberstone block's default state through the block
            // renderer at full brightness with no overlay, ignoring the light passed in.
            Minecraft.m_91087_().m_91289_().m_110912_(
                    ModBlocks.EMBERSTONE.get().m_49966_(), pose, buffers, LightTexture.FULL_BRIGHT,
                    OverlayTexture.f_118083_);
        }
        pose.m_85849_();
        super.m_7392_(chunk, yaw, partial, pose, buffers, light);
    }

    /**
     * The coloured paths never sample this texture.
     */
    @Override
    public ResourceLocation m_5478_(CinderChunk entity) { return TEXTURE; }

    /**
     * The shell fills the whole unit cube and the core spans 0.24–0.76 inside it; with the
     * additive type, the core's colour adds onto the shell's where they overlap.
     */
    private static void renderFieryCube(PoseStack pose, VertexConsumer out) {
        coloredCube(pose, out, 0.0F, 1.0F, 0.62F, 0.055F, 0.008F, 0.72F);
        coloredCube(pose, out, 0.24F, 0.76F, 1.0F, 0.76F, 0.14F, 0.96F);
    }

    private static void renderArcaneCube(PoseStack pose, VertexConsumer out) {
        coloredCube(pose, out, 0.000F, 1.0F, 0.58F, 0.16F, 1.00F, 0.72F);
        coloredCube(pose, out, 0.270F, 0.73F, 0.92F, 0.76F, 1.00F, 0.90F);
    }

    /**
     * The shard is an octahedron: point 0 is the upper tip at y 1.25, point 1 the lower tip at
     * −0.15, past the unit cube, and points 2–5 form the waist at 0.48.
     */
    private static void renderCrystalShard(PoseStack pose, VertexConsumer out) {
        float[][] p = {
                {0.5F, 1.25F, 0.5F}, {0.5F, -0.15F, 0.5F},
                {0.08F, 0.48F, 0.5F}, {0.92F, 0.48F, 0.5F},
                {0.5F, 0.48F, 0.08F}, {0.5F, 0.48F, 0.92F}
        };
        // The render type draws quads, so each triangle is sent as a quad whose last corner repeats
        // its third. Eight faces of four gives 32.
        int[][] faces = {
                {0, 2, 4, 4}, {0, 4, 3, 3}, {0, 3, 5, 5}, {0, 5, 2, 2},
                {1, 4, 2, 2}, {1, 3, 4, 4}, {1, 5, 3, 3}, {1, 2, 5, 5}
        };
        for (int[] face : faces) {
            for (int index : face) {
                // The pose is not changed inside this method, so every vertex gets the same
                // transform.
                out.m_252986_(pose.m_85850_().m_252922_(), p[index][0], p[index][1], p[index][2])
                        .m_85950_(0.95F, 0.015F, 0.008F, 0.92F).m_5752_();
            }
        }
        // A smaller inner octahedron in a brighter red.
        float[][] core = {
                {0.5F, 1.03F, 0.5F}, {0.5F, 0.12F, 0.5F},
                {0.27F, 0.48F, 0.5F}, {0.73F, 0.48F, 0.5F},
                {0.5F, 0.48F, 0.27F}, {0.5F, 0.48F, 0.73F}
        };
        // The core reuses the outer face table, so its points must keep the same order as p.
        for (int[] face : faces) {
            for (int index : face) {
                out.m_252986_(pose.m_85850_().m_252922_(), core[index][0], core[index][1], core[index][2])
                        .m_85950_(1.0F, 0.18F, 0.035F, 0.98F).m_5752_();
            }
        }
    }

    /** Draws a cube of flat tinted quads spanning [min, max] on each axis. */
    private static void coloredCube(PoseStack pose, VertexConsumer out, float min, float max,
                                    float red, float green, float blue, float alpha) {
        float[][] p = {
                {min, min, min}, {max, min, min}, {max, max, min}, {min, max, min},
                {min, min, max}, {max, min, max}, {max, max, max}, {min, max, max}
        };
        // Each row lists the four corner indices of one side, giving 6 × 4 = 24 vertices per cube.
        int[][] faces = {
                {0, 1, 2, 3}, {5, 4, 7, 6}, {4, 0, 3, 7},
                {1, 5, 6, 2}, {3, 2, 6, 7}, {4, 5, 1, 0}
        };
        for (int[] face : faces) for (int index : face)
            out.m_252986_(pose.m_85850_().m_252922_(), p[index][0], p[index][1], p[index][2])
                    .m_85950_(red, green, blue, alpha).m_5752_();
    }
}
