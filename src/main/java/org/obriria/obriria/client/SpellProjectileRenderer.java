/*
 * Renders spell projectiles in one of two looks chosen by kind. The fireball is two nested block
 * models with six small cubes orbiting them; the magic missile is three nested, translucent
 * coloured cubes. Both spin on two axes at rates set by kind, and every piece is drawn at full
 * brightness. The texture lookup follows the same kind choice.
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.obriria.obriria.entity.SpellProjectile;

public final class SpellProjectileRenderer extends EntityRenderer<SpellProjectile> {
    private static final ResourceLocation MISSILE =
            new ResourceLocation("obriria", "textures/entity/empty.png");
    private static final ResourceLocation FIREBALL =
            new ResourceLocation("obriria", "textures/block/cinder_lamp.png");

    public SpellProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(SpellProjectile projectile, float yaw, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        float time = projectile.f_19797_ + partial;
        boolean fire = projectile.kind() == SpellProjectile.Kind.FIREBALL;
        pose.m_85836_();
        // Rates are radians per tick: the fireball turns at 0.17 and 0.11, the missile nearly
        // twice as fast at 0.31 and 0.23.
        pose.m_252781_(Axis.f_252436_.m_252961_(time * (fire ? 0.17F : 0.31F)));
        pose.m_252781_(Axis.f_252529_.m_252961_(time * (fire ? 0.11F : 0.23F)));
        if (fire) {
            // An outer block model at 0.82 scale, with a second block model at 0.29 inside it.
            renderCube(pose, buffers, Blocks.f_50083_.m_49966_(), 0.82F);
            renderCube(pose, buffers, Blocks.f_50450_.m_49966_(), 0.29F);
        } else {
            renderMagicMissile(pose, buffers, time);
        }

        int satellites = 6;
        float orbit = 0.52F;
        // The fire check in the loop condition skips satellites for missiles; satellites are drawn
        // inside the spinning pose, so they also turn with the core.
        for (int i = 0; fire && i < satellites; i++) {
            pose.m_85836_();
            // The six satellites start 60 degrees apart and advance 0.12 radian per tick on a 0.52
            // radius circle, bobbing up to 0.234 vertically at 1.7 times the orbit rate.
            float q = time * 0.12F + i * (float) (Math.PI * 2.0D) / satellites;
            pose.m_85837_(Math.cos(q) * orbit, Math.sin(q * 1.7F) * orbit * 0.45D, Math.sin(q) * orbit);
            pose.m_252781_(Axis.f_252436_.m_252961_(-q));
            renderCube(pose, buffers, Blocks.f_50450_.m_49966_(), 0.14F);
            pose.m_85849_();
        }

        pose.m_85849_();
        // The base renderer gets full brightness rather than the incoming light.
        super.m_7392_(projectile, yaw, partial, pose, buffers, LightTexture.FULL_BRIGHT);
    }

    private static void renderCube(PoseStack pose, MultiBufferSource buffers, BlockState state, float scale) {
        pose.m_85836_();
        pose.m_85841_(scale, scale, scale);
        // The shift comes after scaling, so a block model built from 0 to 1 ends up centred: at
        // scale 0.82 it spans -0.41 to 0.41.
        pose.m_85837_(-0.5D, -0.5D, -0.5D);
        Minecraft.m_91087_().m_91289_().m_110912_(state, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

    private static void renderMagicMissile(PoseStack pose, MultiBufferSource buffers, float time) {
        VertexConsumer out = buffers.m_6299_(RenderType.m_110502_());
        pose.m_85836_();
        // This extra 0.035 radian per tick turn applies to all three cubes, while the
        // counter-rotation below applies only to the two inner ones.
        pose.m_252781_(Axis.f_252436_.m_252961_(time * 0.035F));
        // Radii 0.34, 0.235 and 0.105 with alphas 0.30, 0.58 and 1.0 give a faint shell around an
        // opaque core.
        cube(pose, out, 0.34F, 0.48F, 0.12F, 1.0F, 0.30F);
        pose.m_252781_(Axis.f_252529_.m_252961_(time * -0.061F));
        cube(pose, out, 0.235F, 0.72F, 0.32F, 1.0F, 0.58F);
        cube(pose, out, 0.105F, 1.0F, 0.86F, 1.0F, 1.0F);
        pose.m_85849_();
    }

    private static void cube(PoseStack pose, VertexConsumer out, float radius,
                             float red, float green, float blue, float alpha) {
        // Eight corners at plus or minus radius, so each cube is twice the radius wide.
        float[][] p = {
                {-radius,-radius,-radius},{radius,-radius,-radius},{radius,radius,-radius},{-radius,radius,-radius},
                {-radius,-radius,radius},{radius,-radius,radius},{radius,radius,radius},{-radius,radius,radius}
        };
        // Each row holds one face's four corner indices into p.
        int[][] faces = {{0,1,2,3},{5,4,7,6},{4,0,3,7},{1,5,6,2},{3,2,6,7},{4,5,1,0}};
        for (int[] face : faces) {
            for (int index : face) {
                out.m_252986_(pose.m_85850_().m_252922_(), p[index][0], p[index][1], p[index][2])
                        .m_85950_(red, green, blue, alpha)
                        .m_5752_();
            }
            // Every face is emitted again in reverse order so it has both windings, giving 12
            // quads and 48 vertices per cube.
            for (int i = face.length - 1; i >= 0; i--) {
                int index = face[i];
                out.m_252986_(pose.m_85850_().m_252922_(), p[index][0], p[index][1], p[index][2])
                        .m_85950_(red, green, blue, alpha)
                        .m_5752_();
            }
        }
    }

    @Override
    public ResourceLocation m_5478_(SpellProjectile projectile) {
        // Any kind other than FIREBALL uses the missile texture.
        return projectile.kind() == SpellProjectile.Kind.FIREBALL ? FIREBALL : MISSILE;
    }
}
