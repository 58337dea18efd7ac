/*
 * Draws a short-lived lightning bolt entity as glowing quads built in its local pose, with no
 * texture. The trunk, its inner core and five side branches all come from random generators seeded
 * by the entity's own id, so one bolt keeps the same shape on every frame while its brightness
 * fades and flickers with age. drawBolt and drawBranch each walk a jagged line of points, segment
 * turns each step into two crossed strips, and doubleSidedQuad emits every strip in both windings.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.obriria.obriria.entity.DeadlandsLightning;

public final class DeadlandsLightningRenderer extends EntityRenderer<DeadlandsLightning> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("obriria", "textures/entity/empty.png");
    /**
     * Number of trunk steps; each step rises 3.625 blocks, so the trunk is 16 * 3.625 = 58 blocks
     * tall.
     */
    private static final int SEGMENTS = 16;

    public DeadlandsLightningRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public void m_7392_(DeadlandsLightning bolt, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Adding partialTick to f_19797_ gives a fractional age between ticks, so the fade and
        // flicker move smoothly from frame to frame.
        float age = bolt.f_19797_ + partialTick;
        // Nothing is drawn once age passes 29.5, just before the fade term reaches zero at age 30.
        if (age > 29.5F) return;
        // The two halves of the value from m_20148_ are XORed into one long, so each bolt gets a
        // fixed seed and redraws the same path every frame.
        long seed = bolt.m_20148_().getMostSignificantBits() ^ bolt.m_20148_().getLeastSignificantBits();
        // Full strength until age 22, then (30 - age) / 8, which at age 26 gives 0.5 and at age 29
        // gives 0.125.
        float fade = age < 22.0F ? 1.0F : Mth.m_14036_((30.0F - age) / 8.0F, 0.0F, 1.0F);
        float flicker = (0.78F + 0.22F * Mth.m_14031_(age * 5.7F)) * fade;
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // The wide outer strip and the narrow core use the same seed and so follow the same path;
        // the core is drawn second with a paler colour.
        drawBolt(vertices, matrix, seed, 0.0F, 0.0F, 0.0F, 0.95F, flicker, false);
        drawBolt(vertices, matrix, seed, 0.0F, 0.0F, 0.0F, 0.375F, flicker, true);
        // Branches use their own generator, derived from the bolt seed, so their choices are
        // separate from the trunk offsets but still fixed per bolt.
        Random branches = new Random(seed ^ 0xBB67AE8584CAA73BL);
        for (int branch = 0; branch < 5; branch++) {
            // start falls between 4 and 13, and y = start * 3.625 matches the height of trunk
            // point number start; start 4 gives y = 14.5.
            int start = 4 + branches.nextInt(10);
            float y = start * 3.625F;
            float angle = branches.nextFloat() * 6.2831855F;
            // Each branch runs 5 to 13 blocks out sideways in the direction given by angle and
            // ends 8 to 16 blocks above where it starts.
            float reach = 5.0F + branches.nextFloat() * 8.0F;
            // Adding branch * 7919 gives each branch its own seed for its jitter.
            drawBranch(vertices, matrix, seed + branch * 7919L, 0F, y, 0F,
                    Mth.m_14089_(angle) * reach, y + 8.0F + branches.nextFloat() * 8.0F, Mth.m_14031_(angle) * reach,
                    0.475F, flicker);
        }
        super.m_7392_(bolt, yaw, partialTick, poseStack, buffers, packedLight);
    }

    /**
     * Builds the trunk from the base point upward in SEGMENTS steps, offsetting each point by up
     * to 2.75 blocks on x and z; core picks the paler colour.
     */
    private static void drawBolt(VertexConsumer out, Matrix4f matrix, long seed, float x, float y, float z,
            float width, float alpha, boolean core) {
        Random random = new Random(seed);
        float px = x, py = y, pz = z;
        for (int i = 1; i <= SEGMENTS; i++) {
            // The last point has no offset, so the top of the bolt always lands back on the
            // vertical axis.
            float nx = i == SEGMENTS ? 0.0F : (random.nextFloat() - 0.5F) * 5.5F;
            float ny = i * 3.625F;
            float nz = i == SEGMENTS ? 0.0F : (random.nextFloat() - 0.5F) * 5.5F;
            segment(out, matrix, px, py, pz, nx, ny, nz, width,
                    1.0F, core ? 0.82F : 0.12F, core ? 0.68F : 0.06F, alpha);
            // Each segment starts where the previous one ended, keeping the line unbroken.
            px = nx; py = ny; pz = nz;
        }
    }

    /**
     * Walks five steps from the start point to the end point, adding up to 1.2 blocks of jitter on
     * x and z at every step except the last, so the branch ends exactly at its target.
     */
    private static void drawBranch(VertexConsumer out, Matrix4f matrix, long seed, float sx, float sy, float sz,
            float ex, float ey, float ez, float width, float alpha) {
        Random random = new Random(seed);
        float px = sx, py = sy, pz = sz;
        for (int i = 1; i <= 5; i++) {
            float progress = i / 5.0F;
            float nx = Mth.m_14179_(progress, sx, ex) + (i == 5 ? 0.0F : (random.nextFloat() - 0.5F) * 2.4F);
            float ny = Mth.m_14179_(progress, sy, ey);
            float nz = Mth.m_14179_(progress, sz, ez) + (i == 5 ? 0.0F : (random.nextFloat() - 0.5F) * 2.4F);
            // Alpha drops with progress, reaching 65% of the given alpha at the branch tip.
            segment(out, matrix, px, py, pz, nx, ny, nz, width, 1.0F, 0.18F, 0.08F, alpha * (1.0F - progress * 0.35F));
            px = nx; py = ny; pz = nz;
        }
    }

    /**
     * Turns one line piece into two crossed strips of half-width width, so it stays visible from
     * any viewing angle.
     */
    private static void segment(VertexConsumer out, Matrix4f matrix, float ax, float ay, float az,
            float bx, float by, float bz, float width, float red, float green, float blue, float alpha) {
        Vec3 direction = new Vec3(bx - ax, by - ay, bz - az).m_82541_();
        // Skips a segment whose endpoints coincide, since it has no direction to build the strips
        // from.
        if (direction.m_82556_() < 1.0E-8) return;
        // When the segment is mostly vertical the reference switches to the x axis, so it never
        // lies nearly along direction.
        Vec3 reference = Math.abs(direction.f_82480_) > 0.85 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 sideA = direction.m_82537_(reference).m_82541_().m_82490_(width);
        Vec3 sideB = direction.m_82537_(sideA).m_82541_().m_82490_(width);
        doubleSidedQuad(out, matrix,
                ax - (float) sideA.f_82479_, ay - (float) sideA.f_82480_, az - (float) sideA.f_82481_,
                ax + (float) sideA.f_82479_, ay + (float) sideA.f_82480_, az + (float) sideA.f_82481_,
                bx + (float) sideA.f_82479_, by + (float) sideA.f_82480_, bz + (float) sideA.f_82481_,
                bx - (float) sideA.f_82479_, by - (float) sideA.f_82480_, bz - (float) sideA.f_82481_,
                red, green, blue, alpha);
        doubleSidedQuad(out, matrix,
                ax - (float) sideB.f_82479_, ay - (float) sideB.f_82480_, az - (float) sideB.f_82481_,
                ax + (float) sideB.f_82479_, ay + (float) sideB.f_82480_, az + (float) sideB.f_82481_,
                bx + (float) sideB.f_82479_, by + (float) sideB.f_82480_, bz + (float) sideB.f_82481_,
                bx - (float) sideB.f_82479_, by - (float) sideB.f_82480_, bz - (float) sideB.f_82481_,
                red, green, blue, alpha);
    }

    /**
     * Emits the same four corners a second time in reverse order, so the strip shows from both
     * sides whatever face culling is in effect.
     */
    private static void doubleSidedQuad(VertexConsumer out, Matrix4f matrix,
            float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4,
            float red, float green, float blue, float alpha) {
        quad(out, matrix, x1, y1, z1, x2, y2, z2, x3, y3, z3, x4, y4, z4, red, green, blue, alpha);
        quad(out, matrix, x4, y4, z4, x3, y3, z3, x2, y2, z2, x1, y1, z1, red, green, blue, alpha);
    }

    private static void quad(VertexConsumer out, Matrix4f matrix,
            float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4,
            float red, float green, float blue, float alpha) {
        out.m_252986_(matrix, x1, y1, z1).m_85950_(red, green, blue, alpha).m_5752_();
        out.m_252986_(matrix, x2, y2, z2).m_85950_(red, green, blue, alpha).m_5752_();
        out.m_252986_(matrix, x3, y3, z3).m_85950_(red, green, blue, alpha).m_5752_();
        out.m_252986_(matrix, x4, y4, z4).m_85950_(red, green, blue, alpha).m_5752_();
    }

    @Override public ResourceLocation m_5478_(DeadlandsLightning entity) { return TEXTURE; }
    /**
     * Uses only the distance test against 65536 (256 squared) and ignores the frustum argument.
     */
    @Override public boolean m_5523_(DeadlandsLightning entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        return entity.m_20275_(cameraX, cameraY, cameraZ) < 65536.0;
    }
}
