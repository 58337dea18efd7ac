/*
 * Draws a magic effect entity as translucent line, ring and cube geometry built from raw vertex
 * quads. The entry method combines the effect's age with the partial value to get a time, reads
 * the effect's progress and packed colour, and derives a fade factor from the progress. It then
 * either draws a spinning textured overlay around a target for the reflected-projectile effect, or
 * dispatches on the effect's family to one shape routine. Shape routines compose a small set of
 * primitives (line, ring, verticalRing, star, diamond, box, cubeAt, crossedSegment), and each of
 * these emits four-vertex groups into one shared VertexConsumer with one shared matrix.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.obriria.obriria.entity.MagicEffectInstance;
import org.obriria.obriria.magic.MagicEffectType;

/**
 * Holds no state of its own beyond what the superclass constructor receives; every drawing helper
 * is static and works only from its arguments.
 */
public final class MagicEffectRenderer extends EntityRenderer<MagicEffectInstance> {
   /**
    * Returned by m_5478_ for every instance; the drawing code below never reads it.
    */
   private static final ResourceLocation EMPTY = new ResourceLocation("obriria", "textures/entity/empty.png");
   /**
    * Scrolled texture used only by projectileOverlay's render type.
    */
   private static final ResourceLocation VINES = new ResourceLocation("obriria", "textures/entity/magic_vines.png");

   public MagicEffectRenderer(EntityRendererProvider.Context context) {
      super(context);
   }

   /**
    * Gives the same location for every effect, whatever its type or family.
    */
   public ResourceLocation m_5478_(MagicEffectInstance entity) {
      return EMPTY;
   }

   public void m_7392_(MagicEffectInstance fx, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
      // Adding the partial value to the tick count gives a time that moves between ticks, e.g. 40
      // + 0.25 = 40.25; most shapes use it as an animation phase.
      float t = fx.f_19797_ + partial;
      float p = fx.progress(partial);
      // (1 - p) * 3 is 3 at p = 0, reaches 1 at p ≈ 0.667 and 0 at p = 1; the call receives 0 and
      // 1 as its other two arguments.
      float fade = Mth.m_14036_((1.0F - p) * 3.0F, 0.0F, 1.0F);
      float[] c = color(fx.color());
      // Each branch below ends with m_85849_ to pair with this call, so any new branch must end
      // with it too.
      pose.m_85836_();
      // The reflected-projectile overlay takes its own path and its own textured render type, and
      // it is checked before the family switch, so its family is never consulted.
      if (fx.effect() == MagicEffectType.REFLECTED_PROJECTILE_OVERLAY) {
         projectileOverlay(fx, pose, buffers, t, c);
         pose.m_85849_();
      } else {
         // One consumer and one matrix serve the whole switch. The switch has no default, so a
         // family it does not list draws nothing, but the pose call after it still runs.
         VertexConsumer out = buffers.m_6299_(RenderType.m_110502_());
         Matrix4f m = pose.m_85850_().m_252922_();
         float s = fx.scale();
         switch(fx.effect().family()) {
         case SHELL:
            // The alpha 0.42 * fade is reduced again inside shell, to 0.18 and 0.08 of it for the
            // outer and inner cube.
            shell(out, m, s * (0.75F + Mth.m_14031_(t * 0.16F) * 0.04F), c, 0.42F * fade, t);
            break;
         case VEINS:
            veins(out, m, s, c, fade, t);
            break;
         case ORBITS:
            orbits(out, m, s, c, fade, t, 5);
            break;
         case CHAINS:
            chains(out, m, s, c, fade, t);
            break;
         case ECHO:
            echoes(out, m, s, c, fade, t);
            break;
         case CROWN:
            crown(out, m, s, c, fade, t);
            break;
         case DISSOLVE:
            // DISSOLVE, SPIKES, SHOCKWAVE and FOLD take the progress p, so part of their geometry
            // follows the effect's lifetime rather than the running time.
            dissolve(out, m, s, c, fade, t, p);
            break;
         case SHADOW:
            shadow(out, m, s, c, fade, t);
            break;
         case LIGHTNING:
            // Beam-type families are sized by the effect's endpoint, not by scale; LIGHTNING
            // differs from BEAM and SOUL_STREAM only in the jagged flag.
            beam(out, m, fx, c, fade, t, true);
            break;
         case BEAM:
         case SOUL_STREAM:
            beam(out, m, fx, c, fade, t, false);
            break;
         case RIBBON:
            ribbon(out, m, s, c, fade, t);
            break;
         case PORTAL:
            portal(out, m, s, c, fade, t);
            break;
         case DECAL:
            decal(out, m, s, c, fade, t);
            break;
         case COLUMN:
            column(out, m, s, c, fade, t);
            break;
         case FRACTURE:
            fracture(out, m, s, c, fade, t);
            break;
         case HANDS:
            hands(out, m, s, c, fade, t);
            break;
         case SPIKES:
            spikes(out, m, s, c, fade, t, p);
            break;
         case WELL:
            well(out, m, s, c, fade, t);
            break;
         case WEATHER:
            weather(out, m, s, c, fade, t);
            break;
         case CRAWL:
            crawl(out, m, s, c, fade, t);
            break;
         case SHOCKWAVE:
            shockwave(out, m, s, c, fade, p);
            break;
         case SLASH:
            slash(out, m, s, c, fade, t);
            break;
         case FOLD:
            fold(out, m, s, c, fade, t, p);
            break;
         case TUNNEL:
            tunnel(out, m, s, c, fade, t);
            break;
         case SCREEN:
            // SCREEN reuses shell with the unmodified scale as radius and a much fainter alpha
            // than SHELL.
            shell(out, m, s, c, 0.12F * fade, t);
            break;
         case HAND:
            hand(out, m, s, c, fade, t);
            break;
         case ARRAY:
            array(out, m, s, c, fade, t);
            break;
         case CONSTELLATION:
            constellation(out, m, s, c, fade, t);
            break;
         case SLICE:
            slices(out, m, s, c, fade, t);
            break;
         case EYE:
            eye(out, m, s, c, fade, t);
            break;
         case MIRROR:
            mirror(out, m, s, c, fade, t);
            break;
         case ORB:
            orb(out, m, s, c, fade, t);
         }

         pose.m_85849_();
      }
   }

   /**
    * Fits three crossed planes to the target's size. Width is 72% of m_20205_ and height is
    * m_20206_, both with a floor of 0.18, and 0.3 is used when there is no target. For example,
    * 0.5 gives a width of 0.36, while 0.2 gives 0.144, which is raised to 0.18.
    */
   private static void projectileOverlay(MagicEffectInstance fx, PoseStack pose, MultiBufferSource buffers, float time, float[] color) {
      Entity target = fx.target();
      float width = target == null ? 0.3F : Math.max(0.18F, target.m_20205_() * 0.72F);
      float height = target == null ? 0.3F : Math.max(0.18F, target.m_20206_());
      // The absolute value keeps the pulse at 0.38 or above, and the 0.28 factor sets how far it
      // rises.
      float pulse = 0.38F + Math.abs(Mth.m_14031_(time * 0.31F)) * 0.28F;
      // The y argument of height * 0.5 puts the planes' centre halfway up the height computed
      // above, before any rotation is applied.
      pose.m_252880_(0.0F, height * 0.5F, 0.0F);
      pose.m_252781_(Axis.f_252436_.m_252961_(time * 0.045F));
      // The two offsets grow with time at different rates and opposite signs. All three planes
      // share this consumer, and each pose rotation stacks on the previous one, so the second
      // plane is turned 90 degrees from the first and the third is turned again about a second
      // axis.
      VertexConsumer glow = buffers.m_6299_(RenderType.m_110436_(VINES, time * 0.021F, -time * 0.034F));
      overlayPlane(glow, pose.m_85850_().m_252922_(), width, height, 0.0F, color, pulse);
      pose.m_252781_(Axis.f_252436_.m_252977_(90.0F));
      overlayPlane(glow, pose.m_85850_().m_252922_(), width, height, 0.0F, color, pulse * 0.82F);
      pose.m_252781_(Axis.f_252529_.m_252977_(90.0F));
      // The last plane passes width for both sides, making it square, and it is the faintest at
      // 65% of the pulse.
      overlayPlane(glow, pose.m_85850_().m_252922_(), width, width, 0.0F, color, pulse * 0.65F);
   }

   /**
    * Emits one rectangle centred on the origin at depth z, with texture corners running 0 to 1,
    * full-bright light, the default overlay and a fixed local normal along +z. Corners go (-x,-y),
    * (x,-y), (x,y), (-x,y).
    */
   private static void overlayPlane(VertexConsumer out, Matrix4f matrix, float width, float height, float z, float[] color, float alpha) {
      float x = width * 0.5F;
      float y = height * 0.5F;
      out.m_252986_(matrix, -x, -y, z).m_85950_(color[0], color[1], color[2], alpha).m_7421_(0.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(LightTexture.FULL_BRIGHT).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
      out.m_252986_(matrix, x, -y, z).m_85950_(color[0], color[1], color[2], alpha).m_7421_(1.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(LightTexture.FULL_BRIGHT).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
      out.m_252986_(matrix, x, y, z).m_85950_(color[0], color[1], color[2], alpha).m_7421_(1.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(LightTexture.FULL_BRIGHT).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
      out.m_252986_(matrix, -x, y, z).m_85950_(color[0], color[1], color[2], alpha).m_7421_(0.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(LightTexture.FULL_BRIGHT).m_5601_(0.0F, 0.0F, 1.0F).m_5752_();
   }

   /**
    * Two nested cubes centred at height 0.9. The inner one is 93% of the size, uses a fixed warm
    * colour and spins the other way at 1.5 times the rate.
    */
   private static void shell(VertexConsumer o, Matrix4f m, float r, float[] c, float a, float t) {
      solidCube(o, m, r, 0.9F, c, a * 0.18F, t * 0.006F);
      solidCube(o, m, r * 0.93F, 0.9F, new float[]{1.0F, 0.92F, 0.76F}, a * 0.08F, -t * 0.009F);
   }

   /**
    * Nine branches, each made of two segments. The first runs from the base circle at radius 0.42
    * * s inward to 75% of that radius at a mid height, and the second runs back out to the top.
    * For branch 5 the mid height is 0.65 + 2 * 0.38 = 1.41 and the top is 0.9 + 1 * 0.3 = 1.2, so
    * the top can sit below the mid point.
    */
   private static void veins(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int branch = 0; branch < 9; ++branch) {
         float angle = branch * 2.399F + Mth.m_14031_(t * 0.04F + branch) * 0.2F;
         float x = Mth.m_14089_(angle) * s * 0.42F;
         float z = Mth.m_14031_(angle) * s * 0.42F;
         line(o, m, x, 0.05F, z, x * 0.75F, 0.65F + (branch % 3) * 0.38F, z * 0.75F, 0.025F, c, a);
         line(o, m, x * 0.75F, 0.65F + (branch % 3) * 0.38F, z * 0.75F, x, 0.9F + (branch % 4) * 0.3F, z, 0.018F, c, a * 0.7F);
      }

   }

   /**
    * Places count diamonds evenly around a circle, 2π / count apart. Each later index sits 0.07 *
    * s further out and 0.28 higher. A count of zero draws nothing.
    */
   private static void orbits(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t, int count) {
      for(int i = 0; i < count; ++i) {
         float q = t * 0.035F + i * 6.2831855F / count;
         float r = s * (0.7F + i * 0.07F);
         diamond(o, m, Mth.m_14089_(q) * r, 0.45F + i * 0.28F, Mth.m_14031_(q) * r, s * 0.16F, c, a, q);
      }

   }

   /**
    * Two mirrored columns of seven diamonds. q runs from 0 to 1, so x narrows from 0.48 * s to
    * 0.26 * s while the height rises from 0.08 to 1.33.
    */
   private static void chains(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int side = -1; side <= 1; side += 2) {
         for(int i = 0; i < 7; ++i) {
            float q = i / 6.0F;
            float x = side * s * (0.48F - 0.22F * q);
            float z = Mth.m_14031_(q * 9.0F + t * 0.08F) * 0.08F;
            diamond(o, m, x, 0.08F + q * 1.25F, z, s * 0.09F, c, a, i);
         }
      }

   }

   /**
    * Four outline boxes, each shifted 0.18 further along -x, with alpha stepping from 1 down to
    * 0.8, 0.6 and 0.4 times a.
    */
   private static void echoes(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = 0; i < 4; ++i) {
         float off = 0.18F + i * 0.18F;
         box(o, m, -s * 0.35F - off, 0.05F, -s * 0.22F, s * 0.35F - off, 1.75F, s * 0.22F, c, a * (1.0F - i * 0.2F));
      }

   }

   /**
    * A horizontal ring at height 1.95, plus eight tines that lean outward from radius 0.55 * s to
    * 0.72 * s and rise to 2.22.
    */
   private static void crown(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      ring(o, m, s * 0.55F, 1.95F, c, a, t * 0.025F);

      for(int i = 0; i < 8; ++i) {
         float q = t * 0.02F + i * 6.2831855F / 8.0F;
         line(o, m, Mth.m_14089_(q) * s * 0.55F, 1.95F, Mth.m_14031_(q) * s * 0.55F, Mth.m_14089_(q) * s * 0.72F, 2.22F, Mth.m_14031_(q) * s * 0.72F, 0.025F, c, a);
      }

   }

   /**
    * 24 small diamonds. Each height comes from m_14187_ of i * 0.37 + p, scaled by 1.9, and the
    * spread widens with height as 0.25 + y * 0.16.
    */
   private static void dissolve(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t, float p) {
      for(int i = 0; i < 24; ++i) {
         float q = i * 2.399F + t * 0.015F;
         float y = Mth.m_14187_(i * 0.37F + p) * 1.9F;
         diamond(o, m, Mth.m_14089_(q) * s * (0.25F + y * 0.16F), y, Mth.m_14031_(q) * s * (0.25F + y * 0.16F), s * 0.045F, c, a, q);
      }

   }

   /**
    * A thin box lying between z = 0.28 * s and 0.34 * s, plus a crown at 80% scale and lower
    * alpha.
    */
   private static void shadow(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      box(o, m, -s * 0.42F, 0.02F, s * 0.28F, s * 0.42F, 1.9F, s * 0.34F, c, a * 0.45F);
      crown(o, m, s * 0.8F, c, a * 0.55F, t);
   }

   /**
    * Runs from the local origin to the effect's endpoint in n steps, drawing each step twice: a
    * wide, faint coloured shell and a narrow, bright warm core. Jagged mode adds four side
    * branches, and plain mode adds two helices.
    */
   private static void beam(VertexConsumer o, Matrix4f m, MagicEffectInstance fx, float[] c, float a, float t, boolean jagged) {
      Vec3 d = fx.endpoint().m_82546_(fx.m_20182_());
      // n is the m_82553_ value doubled and truncated, with a floor of 3. For example, 4.6 gives 9
      // steps, and 1.0 gives 2, which is raised to 3.
      int n = Math.max(3, (int)(d.m_82553_() * 2.0D));
      // Drawing starts from f_82478_, as in helixBeam.
      Vec3 prev = Vec3.f_82478_;

      for(int i = 1; i <= n; ++i) {
         double q = (double)i / n;
         Vec3 next = d.m_82490_(q);
         // The jitter depends only on the index, so the zigzag keeps the same shape every frame.
         // The last point is left unjittered, so the beam ends exactly at d.
         if (jagged && i < n) {
            next = next.m_82520_(Math.sin(i * 12.91D) * 0.12D, Math.cos(i * 7.31D) * 0.12D, Math.sin(i * 5.17D) * 0.12D);
         }

         crossedSegment(o, m, prev, next, jagged ? 0.13F : 0.19F, c, a * 0.28F);
         crossedSegment(o, m, prev, next, jagged ? 0.045F : 0.075F, new float[]{1.0F, 0.92F, 0.78F}, a);
         prev = next;
      }

      if (jagged) {
         for(int branch = 0; branch < 4; ++branch) {
            // Branch roots sit at 0.2, 0.38, 0.56 and 0.74 of the way along the beam.
            double q = 0.2D + branch * 0.18D;
            Vec3 root = d.m_82490_(q);
            Vec3 tip = root.m_82520_(Math.sin(branch * 9.7D) * 0.7D, 0.35D + branch * 0.12D, Math.cos(branch * 7.1D) * 0.7D);
            crossedSegment(o, m, root, tip, 0.055F, c, a * 0.7F);
         }
      } else {
         for(int k = 0; k < 2; ++k) {
            // Adding π to the phase puts the second helix half a turn from the first.
            float phase = t * 0.08F + k * 3.1415927F;
            helixBeam(o, m, d, c, a * 0.6F, phase);
         }
      }

   }

   /**
    * An 18-segment ribbon whose x grows linearly with the angle. The angles run past 2π, up to
    * 18/17 * 2π ≈ 6.65, so it ends near x ≈ 1.2 * s.
    */
   private static void ribbon(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = 0; i < 18; ++i) {
         float q = i / 17.0F * 6.2831855F;
         float q2 = (i + 1) / 17.0F * 6.2831855F;
         line(o, m, q * s * 0.18F, Mth.m_14031_(q * 2.0F + t * 0.1F) * s * 0.35F + 0.8F, Mth.m_14089_(q + t * 0.1F) * s * 0.45F, q2 * s * 0.18F, Mth.m_14031_(q2 * 2.0F + t * 0.1F) * s * 0.35F + 0.8F, Mth.m_14089_(q2 + t * 0.1F) * s * 0.45F, 0.045F, c, a);
      }

   }

   /**
    * Two counter-rotating vertical rings at height 0.9, plus a 24-slice fan filling a disc of
    * radius 0.68 * s. The fan sits at z = 0.015, just off the rings' plane.
    */
   private static void portal(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      verticalRing(o, m, s, 0.9F, c, a, t * 0.03F);
      verticalRing(o, m, s * 0.72F, 0.9F, c, a * 0.6F, -t * 0.04F);
      int n = 24;

      for(int i = 0; i < n; ++i) {
         float q = i * 6.2831855F / n;
         float q2 = (i + 1) * 6.2831855F / n;
         float[] center = new float[]{0.0F, 0.9F, 0.015F};
         float[] p1 = new float[]{Mth.m_14089_(q) * s * 0.68F, 0.9F + Mth.m_14031_(q) * s * 0.68F, 0.015F};
         float[] p2 = new float[]{Mth.m_14089_(q2) * s * 0.68F, 0.9F + Mth.m_14031_(q2) * s * 0.68F, 0.015F};
         // Passing the centre as both the first and fourth vertex turns each four-vertex group
         // into a triangle slice.
         quad(o, m, center, p1, p2, center, c, a * 0.16F);
      }

   }

   /**
    * A flat ring just above the ground, with an eight-spoke star 0.005 higher and 80% as wide.
    */
   private static void decal(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      ring(o, m, s, 0.025F, c, a, t * 0.01F);
      star(o, m, s * 0.8F, 0.03F, c, a, t * 0.012F, 8);
   }

   /**
    * Six rings whose heights come from m_14187_ scaled by 2.8, each phase-shifted by 1/6. Radii
    * widen from 0.4 * s to 0.85 * s, and alpha falls from 1 to 0.6.
    */
   private static void column(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = 0; i < 6; ++i) {
         ring(o, m, s * (0.4F + i * 0.09F), Mth.m_14187_(t * 0.018F + i / 6.0F) * 2.8F, c, a * (1.0F - i * 0.08F), -t * 0.02F + i);
      }

   }

   /**
    * Nine segments in the z = 0 plane, starting 0.25 * s apart in height. Each rises 0.28 * s, so
    * neighbours overlap by 0.03 * s, and their sideways offsets form a crack.
    */
   private static void fracture(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = 0; i < 9; ++i) {
         float y = i * s * 0.25F;
         float x = Mth.m_14031_(i * 4.13F + t * 0.04F) * s * 0.25F;
         line(o, m, x, y, 0.0F, x + Mth.m_14031_(i * 8.7F) * s * 0.2F, y + s * 0.28F, 0.0F, 0.055F, c, a);
      }

   }

   /**
    * Five arms evenly spaced around radius s that turn slowly. Each rises to 72% of the radius at
    * a bobbing height near 0.8.
    */
   private static void hands(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = 0; i < 5; ++i) {
         float q = i * 6.2831855F / 5.0F + t * 0.01F;
         float x = Mth.m_14089_(q) * s;
         float z = Mth.m_14031_(q) * s;
         line(o, m, x, 0.0F, z, x * 0.72F, 0.8F + Mth.m_14031_(t * 0.1F + i) * 0.15F, z * 0.72F, 0.07F, c, a);

         // Five fingers fan out 0.05 apart along x, always from the fixed height 0.78 up to 1.08,
         // whatever the arm's bobbing tip height.
         for(int f = -2; f <= 2; ++f) {
            line(o, m, x * 0.72F, 0.78F, z * 0.72F, x * 0.72F + f * 0.05F, 1.08F, z * 0.72F, 0.018F, c, a);
         }
      }

   }

   /**
    * Twelve spikes whose base radius cycles through 0.45, 0.65 and 0.85 times s by i % 3, and
    * whose height cycles by i % 4. Height is scaled by a call on p * 3 with bounds 0 and 1. For i
    * = 5 this gives r = 0.85 * s and a full height of 0.68 * s.
    */
   private static void spikes(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t, float p) {
      for(int i = 0; i < 12; ++i) {
         float q = i * 6.2831855F / 12.0F;
         float r = s * (0.45F + (i % 3) * 0.2F);
         line(o, m, Mth.m_14089_(q) * r, 0.0F, Mth.m_14031_(q) * r, Mth.m_14089_(q) * r * 0.78F, s * (0.5F + (i % 4) * 0.18F) * Mth.m_14036_(p * 3.0F, 0.0F, 1.0F), Mth.m_14031_(q) * r * 0.78F, 0.08F, c, a);
      }

   }

   /**
    * Five horizontal rings stacked upward and outward, each spinning at a slightly faster rate
    * than the one below, around a small central shell at 0.25 * s.
    */
   private static void well(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = 0; i < 5; ++i) {
         ring(o, m, s * (0.3F + i * 0.22F), 0.25F + i * 0.17F, c, a * (1.0F - i * 0.1F), t * (0.02F + i * 0.004F));
      }

      shell(o, m, s * 0.25F, c, a, t);
   }

   /**
    * Eighteen vertical streaks, falling from heights of 2.8 to 3.2 down to 0.1, at radii that
    * cycle through five bands.
    */
   private static void weather(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = 0; i < 18; ++i) {
         float q = i * 2.399F + t * 0.006F;
         float r = s * (0.3F + (i % 5) * 0.28F);
         line(o, m, Mth.m_14089_(q) * r, 2.8F + (i % 3) * 0.2F, Mth.m_14031_(q) * r, Mth.m_14089_(q) * r, 0.1F, Mth.m_14031_(q) * r, 0.016F, c, a * 0.45F);
      }

   }

   /**
    * Five arms of six ground-level segments. lastX and lastZ are reset for each arm so every arm
    * starts at the centre. Each step reaches 0.24 * s further out, with a fixed angular wobble
    * from i and arm.
    */
   private static void crawl(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int arm = 0; arm < 5; ++arm) {
         float lastX = 0.0F;
         float lastZ = 0.0F;

         for(int i = 1; i < 7; ++i) {
            float q = arm * 6.2831855F / 5.0F + Mth.m_14031_(i * 4.7F + arm) * 0.28F;
            float r = i * s * 0.24F;
            float x = Mth.m_14089_(q) * r;
            float z = Mth.m_14031_(q) * r;
            line(o, m, lastX, 0.03F, lastZ, x, 0.03F, z, 0.035F, c, a);
            lastX = x;
            lastZ = z;
         }
      }

   }

   /**
    * The ring expands with progress alone, from 0.18 * s at p = 0 to 2.33 * s at p = 1. Block
    * count follows m_14167_ of r * 9, with a floor of 12.
    */
   private static void shockwave(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float p) {
      float r = s * (0.18F + p * 2.15F);
      int blocks = Math.max(12, Mth.m_14167_(r * 9.0F));

      for(int i = 0; i < blocks; ++i) {
         float q = i * 6.2831855F / blocks;
         // Odd indices are raised by 0.08. Even indices also get a smaller inner cube at 84% of
         // the radius, in a warm colour and spinning the other way.
         float stagger = (i & 1) * 0.08F;
         cubeAt(o, m, Mth.m_14089_(q) * r, 0.08F + stagger, Mth.m_14031_(q) * r, 0.11F + s * 0.035F, c, a, q);
         if ((i & 1) == 0) {
            cubeAt(o, m, Mth.m_14089_(q) * r * 0.84F, 0.16F, Mth.m_14031_(q) * r * 0.84F, 0.08F + s * 0.025F, new float[]{1.0F, 0.9F, 0.65F}, a * 0.55F, -q);
         }
      }

   }

   /**
    * Eight arc segments starting at angle -1.15 and stepping by 0.32. Each spans 0.25 radians,
    * leaving 0.07-radian gaps, and all of them sway together in z with time.
    */
   private static void slash(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = 0; i < 8; ++i) {
         float q = -1.15F + i * 0.32F;
         line(o, m, Mth.m_14089_(q) * s, 0.25F + Mth.m_14031_(q) * s, Mth.m_14031_(t * 0.02F) * 0.15F, Mth.m_14089_(q + 0.25F) * s, 0.25F + Mth.m_14031_(q + 0.25F) * s, Mth.m_14031_(t * 0.02F) * 0.15F, 0.055F, c, a);
      }

   }

   private static void fold(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t, float p) {
      // The half-width depends only on progress: s times the absolute value of m_14089_ at p * π /
      // 2. The pane is 2 tall and 0.08 deep.
      float w = s * Math.abs(Mth.m_14089_(p * 3.1415927F * 0.5F));
      box(o, m, -w, 0.02F, -0.04F, w, 2.0F, 0.04F, c, a);
   }

   /**
    * Eight vertical rings in the z = 0 plane. Their centres climb from 0.8 by 0.45 each, their
    * radii grow, and each is phase-shifted by one radian.
    */
   private static void tunnel(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = 0; i < 8; ++i) {
         verticalRing(o, m, s * (0.45F + i * 0.06F), 0.8F + i * 0.45F, c, a * (1.0F - i * 0.08F), t * 0.025F + i);
      }

   }

   private static void hand(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      // One orb offset to x = -0.42 * s at height 1.15.
      poseOrb(o, m, s * 0.28F, -s * 0.42F, 1.15F, 0.0F, c, a, t);
   }

   /**
    * Three vertical rings at height 1.1 that alternate spin direction by index parity, plus a flat
    * ten-spoke star at height 0.2.
    */
   private static void array(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = 0; i < 3; ++i) {
         verticalRing(o, m, s * (0.6F + i * 0.23F), 1.1F, c, a, t * (i % 2 == 0 ? 0.025F : -0.018F) + i);
      }

      star(o, m, s, 0.2F, c, a, t * 0.02F, 10);
   }

   /**
    * Places nine diamonds, then joins them in index order with eight fainter lines. The point
    * array must be filled before the joining loop reads index i - 1.
    */
   private static void constellation(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      float[][] pts = new float[9][3];

      for(int i = 0; i < pts.length; ++i) {
         float q = i * 2.399F + t * 0.008F;
         pts[i] = new float[]{Mth.m_14089_(q) * s * (0.5F + (i % 3) * 0.25F), 0.3F + (i % 4) * 0.42F, Mth.m_14031_(q) * s * (0.5F + (i % 3) * 0.25F)};
         diamond(o, m, pts[i][0], pts[i][1], pts[i][2], 0.06F * s, c, a, q);
      }

      for(int i = 1; i < pts.length; ++i) {
         line(o, m, pts[i - 1][0], pts[i - 1][1], pts[i - 1][2], pts[i][0], pts[i][1], pts[i][2], 0.018F, c, a * 0.65F);
      }

   }

   /**
    * Five thin square slabs 0.036 deep, from height 0.22 to 1.58. Outer slabs are more opaque:
    * alpha runs 0.64, 0.52 and 0.4 times a toward the middle.
    */
   private static void slices(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      for(int i = -2; i <= 2; ++i) {
         float y = 0.9F + i * 0.34F;
         box(o, m, -s, y - 0.018F, -s, s, y + 0.018F, s, c, a * (0.4F + Math.abs(i) * 0.12F));
      }

   }

   /**
    * A vertical ring with a fixed red orb at its centre height of 0.95.
    */
   private static void eye(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      verticalRing(o, m, s, 0.95F, c, a, t * 0.01F);
      poseOrb(o, m, s * 0.28F, 0.0F, 0.95F, 0.0F, new float[]{1.0F, 0.08F, 0.12F}, a, t);
   }

   /**
    * A flat pane 0.05 deep spanning heights 0.1 to 1.9, framed by a vertical ring centred at 1.0.
    */
   private static void mirror(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      box(o, m, -s, 0.1F, -0.025F, s, 1.9F, 0.025F, c, a * 0.35F);
      verticalRing(o, m, s, 1.0F, c, a, t * 0.012F);
   }

   private static void orb(VertexConsumer o, Matrix4f m, float s, float[] c, float a, float t) {
      // Three nested cubes at height 0.95: a faint outer cube at 1.45 times the pulse, a middle
      // cube, and a warm inner core at 0.46 times, each with its own spin rate and direction.
      float pulse = s * (0.34F + Mth.m_14031_(t * 0.19F) * 0.035F);
      solidCube(o, m, pulse * 1.45F, 0.95F, c, a * 0.18F, t * 0.012F);
      solidCube(o, m, pulse, 0.95F, c, a * 0.62F, -t * 0.021F);
      solidCube(o, m, pulse * 0.46F, 0.95F, new float[]{1.0F, 0.94F, 0.72F}, a, t * 0.034F);
   }

   /**
    * Centres the cube on the vertical axis at x = z = 0.
    */
   private static void solidCube(VertexConsumer o, Matrix4f m, float r, float y, float[] c, float a, float rotation) {
      cubeAt(o, m, 0.0F, y, 0.0F, r, c, a, rotation);
   }

   /**
    * r is the half-size. Corner index equals 4 * (y side) + 2 * (x side) + (z side), with 1
    * meaning the positive side.
    */
   private static void cubeAt(VertexConsumer o, Matrix4f m, float cx, float y, float cz, float r, float[] c, float a, float rotation) {
      float co = Mth.m_14089_(rotation);
      float si = Mth.m_14031_(rotation);
      float[][] p = new float[8][3];
      int n = 0;

      // Eight corners, rotated around the vertical axis through (cx, cz)
      for(int yy = -1; yy <= 1; yy += 2) {
         for(int xx = -1; xx <= 1; xx += 2) {
            for(int zz = -1; zz <= 1; zz += 2) {
               float x = xx * r;
               float z = zz * r;
               p[n++] = new float[]{cx + x * co - z * si, y + yy * r, cz + x * si + z * co};
            }
         }
      }

      // With that indexing, the faces are bottom, top, -x, +x, -z and +z in that order. Reordering
      // the corner loops would break these lists.
      int[][] f = new int[][]{{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};

      for(int[] q : f) {
         quad(o, m, p[q[0]], p[q[1]], p[q[2]], p[q[3]], c, a);
      }

   }

   /**
    * Emits four vertices with only position and colour, in the given order. The caller's order
    * decides the winding.
    */
   private static void quad(VertexConsumer o, Matrix4f m, float[] a, float[] b, float[] c, float[] d, float[] col, float alpha) {
      o.m_252986_(m, a[0], a[1], a[2]).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
      o.m_252986_(m, b[0], b[1], b[2]).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
      o.m_252986_(m, c[0], c[1], c[2]).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
      o.m_252986_(m, d[0], d[1], d[2]).m_85950_(col[0], col[1], col[2], alpha).m_5752_();
   }

   private static void poseOrb(VertexConsumer o, Matrix4f m, float r, float x, float y, float z, float[] c, float a, float t) {
      // Works on a copy of m, so the x and z shift does not reach the caller's matrix. The height
      // is passed to ring instead of being translated.
      Matrix4f at = new Matrix4f(m).translate(x, 0.0F, z);
      for(int i = 0; i < 3; ++i) {
         // Three rings 0.025 apart in height, each phase-shifted by one radian.
         ring(o, at, r, y + i * 0.025F, c, a, t * 0.02F + i);
      }

   }

   /**
    * A horizontal circle of 32 chords at height y. rot turns the starting angle.
    */
   private static void ring(VertexConsumer o, Matrix4f m, float r, float y, float[] c, float a, float rot) {
      int n = 32;

      for(int i = 0; i < n; ++i) {
         float q = rot + i * 6.2831855F / n;
         float q2 = rot + (i + 1) * 6.2831855F / n;
         line(o, m, Mth.m_14089_(q) * r, y, Mth.m_14031_(q) * r, Mth.m_14089_(q2) * r, y, Mth.m_14031_(q2) * r, 0.022F, c, a);
      }

   }

   /**
    * A circle of 28 chords in the x-y plane at z = 0, centred at height y.
    */
   private static void verticalRing(VertexConsumer o, Matrix4f m, float r, float y, float[] c, float a, float rot) {
      int n = 28;

      for(int i = 0; i < n; ++i) {
         float q = rot + i * 6.2831855F / n;
         float q2 = rot + (i + 1) * 6.2831855F / n;
         line(o, m, Mth.m_14089_(q) * r, y + Mth.m_14031_(q) * r, 0.0F, Mth.m_14089_(q2) * r, y + Mth.m_14031_(q2) * r, 0.0F, 0.025F, c, a);
      }

   }

   /**
    * points spokes radiate from the centre at height y, evenly spaced after rot.
    */
   private static void star(VertexConsumer o, Matrix4f m, float r, float y, float[] c, float a, float rot, int points) {
      for(int i = 0; i < points; ++i) {
         float q = rot + i * 6.2831855F / points;
         line(o, m, 0.0F, y, 0.0F, Mth.m_14089_(q) * r, y, Mth.m_14031_(q) * r, 0.022F, c, a);
      }

   }

   /**
    * A flat band of 40 quads between radius r - width and r + width at height y.
    */
   private static void annulus(VertexConsumer o, Matrix4f m, float r, float width, float y, float[] c, float a) {
      int n = 40;

      for(int i = 0; i < n; ++i) {
         float q = i * 6.2831855F / n;
         float q2 = (i + 1) * 6.2831855F / n;
         float[] p1 = new float[]{Mth.m_14089_(q) * (r - width), y, Mth.m_14031_(q) * (r - width)};
         float[] p2 = new float[]{Mth.m_14089_(q) * (r + width), y, Mth.m_14031_(q) * (r + width)};
         float[] p3 = new float[]{Mth.m_14089_(q2) * (r + width), y, Mth.m_14031_(q2) * (r + width)};
         float[] p4 = new float[]{Mth.m_14089_(q2) * (r - width), y, Mth.m_14031_(q2) * (r - width)};
         quad(o, m, p1, p2, p3, p4, c, a);
      }

   }

   /**
    * Four edges in the x-y plane at depth z, with corners r away from the centre.
    */
   private static void diamond(VertexConsumer o, Matrix4f m, float x, float y, float z, float r, float[] c, float a, float rot) {
      line(o, m, x - r, y, z, x, y + r, z, 0.035F, c, a);
      line(o, m, x, y + r, z, x + r, y, z, 0.035F, c, a);
      line(o, m, x + r, y, z, x, y - r, z, 0.035F, c, a);
      line(o, m, x, y - r, z, x - r, y, z, 0.035F, c, a);
   }

   /**
    * Twelve edges: the bottom loop 0-3, the top loop 4-7, then four verticals.
    */
   private static void box(VertexConsumer o, Matrix4f m, float x0, float y0, float z0, float x1, float y1, float z1, float[] c, float a) {
      float[][] p = new float[][]{{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}, {x0, y1, z0}, {x1, y1, z0}, {x1, y1, z1}, {x0, y1, z1}};
      int[][] e = new int[][]{{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7}};

      for(int[] v : e) {
         line(o, m, p[v[0]][0], p[v[0]][1], p[v[0]][2], p[v[1]][0], p[v[1]][1], p[v[1]][2], 0.02F, c, a);
      }

   }

   private static void helixBeam(VertexConsumer o, Matrix4f m, Vec3 d, float[] c, float a, float phase) {
      // The m_82553_ value is truncated before doubling, so 3.7 gives 6 points, with a floor of 5.
      int n = Math.max(5, (int)d.m_82553_() * 2);
      Vec3 prev = Vec3.f_82478_;

      for(int i = 1; i <= n; ++i) {
         double q = (double)i / n;
         // The offset is applied to every point, including the last one, so the helix ends up to
         // 0.12 off the true endpoint. The first segment starts from the origin because prev begins
         // at the zero vector.
         Vec3 next = d.m_82490_(q).m_82520_(Math.cos(q * 18.0D + phase) * 0.12D, Math.sin(q * 18.0D + phase) * 0.12D, Math.sin(q * 13.0D + phase) * 0.12D);
         line(o, m, (float)prev.f_82479_, (float)prev.f_82480_, (float)prev.f_82481_, (float)next.f_82479_, (float)next.f_82480_, (float)next.f_82481_, 0.022F, c, a);
         prev = next;
      }

   }

   // Two perpendicular quads along the segment so it stays visible from any angle
   private static void crossedSegment(VertexConsumer o, Matrix4f m, Vec3 a, Vec3 b, float width, float[] c, float alpha) {
      // A direction whose m_82556_ value is below 1e-8 draws nothing, which covers segments whose
      // ends coincide.
      Vec3 d = b.m_82546_(a).m_82541_();
      if (!(d.m_82556_() < 1.0E-8D)) {
         // The reference switches to the x axis when the direction's y part exceeds 0.85 in size,
         // keeping it far from parallel to d so s1 has a usable length.
         Vec3 ref = Math.abs(d.f_82480_) > 0.85D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
         Vec3 s1 = d.m_82537_(ref).m_82541_().m_82490_(width);
         Vec3 s2 = d.m_82537_(s1).m_82541_().m_82490_(width);
         segmentQuad(o, m, a, s1, b, c, alpha);
         segmentQuad(o, m, a, s2, b, c, alpha);
      }
   }

   /**
    * Spans from a ± side to b ± side, and emits the rectangle once in each vertex order, so both
    * windings are present.
    */
   private static void segmentQuad(VertexConsumer o, Matrix4f m, Vec3 a, Vec3 side, Vec3 b, float[] c, float alpha) {
      float[] p1 = new float[]{(float)(a.f_82479_ - side.f_82479_), (float)(a.f_82480_ - side.f_82480_), (float)(a.f_82481_ - side.f_82481_)};
      float[] p2 = new float[]{(float)(a.f_82479_ + side.f_82479_), (float)(a.f_82480_ + side.f_82480_), (float)(a.f_82481_ + side.f_82481_)};
      float[] p3 = new float[]{(float)(b.f_82479_ + side.f_82479_), (float)(b.f_82480_ + side.f_82480_), (float)(b.f_82481_ + side.f_82481_)};
      float[] p4 = new float[]{(float)(b.f_82479_ - side.f_82479_), (float)(b.f_82480_ - side.f_82480_), (float)(b.f_82481_ - side.f_82481_)};
      quad(o, m, p1, p2, p3, p4, c, alpha);
      quad(o, m, p4, p3, p2, p1, c, alpha);
   }

   /**
    * Thickness is 2 * w, applied only along x whatever the direction of the segment.
    */
   private static void line(VertexConsumer o, Matrix4f m, float x0, float y0, float z0, float x1, float y1, float z1, float w, float[] c, float a) {
      o.m_252986_(m, x0 - w, y0, z0).m_85950_(c[0], c[1], c[2], a).m_5752_();
      o.m_252986_(m, x0 + w, y0, z0).m_85950_(c[0], c[1], c[2], a).m_5752_();
      o.m_252986_(m, x1 + w, y1, z1).m_85950_(c[0], c[1], c[2], a).m_5752_();
      o.m_252986_(m, x1 - w, y1, z1).m_85950_(c[0], c[1], c[2], a).m_5752_();
   }

   // Packed 0xRRGGBB to normalized RGB components
   private static float[] color(int rgb) {
      // For example, 0xFF8000 gives 1.0, about 0.502, and 0.0.
      return new float[]{(rgb >> 16 & 255) / 255.0F, (rgb >> 8 & 255) / 255.0F, (rgb & 255) / 255.0F};
   }
}
