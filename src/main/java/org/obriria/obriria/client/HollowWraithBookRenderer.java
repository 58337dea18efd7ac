/*
 * Draws a grimoire item in one of two ways: in GUI and ground contexts as a flat book icon made of
 * three stacked quads, and in every other context as an animated 3D book built from the
 * model-layer parts loaded in the constructor. The 3D path reads the client world time, whether
 * the local player is using an item of the same kind, and the stack's GrimoireDissolveTicks tag.
 * From these it sets how far the book opens, how fast its pages flip, how it shakes, spins and
 * shrinks, and whether a glowing cover layer is added. grimoireColor supplies the tint for both
 * paths, and orient sets the placement for each context.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.obriria.obriria.item.HollowWraithGrimoireItem;

public final class HollowWraithBookRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Page texture, drawn untinted over the page and flip-page parts.
     */
    private static final ResourceLocation BOOK_TEXTURE =
            new ResourceLocation("minecraft", "textures/entity/enchanting_table_book.png");
    /**
     * Cover texture for the covers and spine, reused for the glow layer.
     */
    private static final ResourceLocation COVER_TEXTURE =
            new ResourceLocation("obriria", "textures/entity/grimoire_cover_neutral.png");
    private static final ResourceLocation BOOK_ITEM_TEXTURE =
            new ResourceLocation("minecraft", "textures/item/book.png");
    /**
     * Mask drawn over the flat book icon, tinted with the cover color.
     */
    private static final ResourceLocation BOOK_COVER_MASK =
            new ResourceLocation("obriria", "textures/item/grimoire_cover_mask.png");

    /**
     * The book model receives the animation values through m_102292_, and the part fields below
     * are drawn one by one so that pages and covers can use different textures and tints.
     */
    private final BookModel book;
    private final ModelPart leftCover;
    private final ModelPart rightCover;
    private final ModelPart spine;
    private final ModelPart leftPages;
    private final ModelPart rightPages;
    private final ModelPart flipPage1;
    private final ModelPart flipPage2;

    public HollowWraithBookRenderer() {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
        // The seven part lookups below use the same root that the BookModel wraps, so the parts
        // drawn here are the ones posed by the book's animation call.
        ModelPart root = Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171271_);
        this.book = new BookModel(root);
        this.leftCover = root.m_171324_("left_lid");
        this.rightCover = root.m_171324_("right_lid");
        this.spine = root.m_171324_("seam");
        this.leftPages = root.m_171324_("left_pages");
        this.rightPages = root.m_171324_("right_pages");
        this.flipPage1 = root.m_171324_("flip_page1");
        this.flipPage2 = root.m_171324_("flip_page2");
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                             MultiBufferSource buffers, int light, int overlay) {
        // GUI and GROUND skip the 3D model and draw the flat icon, and the return keeps the 3D
        // transforms below from running.
        if (context == ItemDisplayContext.GUI || context == ItemDisplayContext.GROUND) {
            if (context == ItemDisplayContext.GROUND) {
                // Lays the icon flat with a 90 degree turn about Axis.f_252529_, then scales by
                // 0.55 and shifts by 0.41 so that the quad, which spans 0.08 to 0.92, ends centred
                // near 0.5: (0.5 + 0.41) × 0.55 ≈ 0.50.
                poseStack.m_252880_(0.0F, 0.08F, 0.0F);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                poseStack.m_85841_(0.55F, 0.55F, 0.55F);
                poseStack.m_252880_(0.41F, 0.41F, 0.0F);
            }
            renderBookItemIcon(stack, poseStack, buffers, light, overlay);
            return;
        }

        Minecraft client = Minecraft.m_91087_();
        float partialTick = client.m_91296_();
        // Falls back to 0 when client.f_91073_ is null, so time then holds only the partial tick.
        float time = (client.f_91073_ == null ? 0L : client.f_91073_.m_46467_()) + partialTick;
        // True only while client.f_91074_ exists, its m_6117_ returns true and its m_21211_ stack
        // holds the same item as this stack; it gates the opening, fast flipping, hovering and
        // glow.
        boolean awakening = client.f_91074_ != null && client.f_91074_.m_6117_()
                && client.f_91074_.m_21211_().m_41720_() == stack.m_41720_();
        int dissolveTicks = stack.m_41782_() ? stack.m_41783_().m_128451_("GrimoireDissolveTicks") : 0;
        // dissolve rises as the tag counts down from 32: 32 ticks give 0, 16 give 0.5 and 8 give
        // 0.75, while a missing tag or 0 ticks give 0.
        float dissolve = dissolveTicks > 0
                ? 1.0F - dissolveTicks / 32.0F
                : 0.0F;
        int color = grimoireColor(stack);
        // Splits a 0xRRGGBB color into channels from 0 to 1; 0x8040C0 gives about 0.50, 0.25 and
        // 0.75.
        float tintR = ((color >> 16) & 0xFF) / 255.0F;
        float tintG = ((color >> 8) & 0xFF) / 255.0F;
        float tintB = (color & 0xFF) / 255.0F;
        // Computes stack.m_41779_() minus the player's m_21212_() plus partialTick, over
        // stack.m_41779_(), clamped to 0..1; with values 40 and 30 this is 10/40 = 0.25. It is
        // only read when awakening, which also ensures client.f_91074_ is non-null here.
        float progress = awakening
                ? Mth.m_14036_((stack.m_41779_()
                        - client.f_91074_.m_21212_() + partialTick)
                        / stack.m_41779_(), 0.0F, 1.0F)
                : 0.0F;

        // While awakening, the book eases open over the first 22% of progress, stays fully open at
        // 1.0 up to 86%, then eases shut over the last 14%; a progress of 0.11 feeds 0.5 into
        // Mth.m_14197_. Otherwise the book rests slightly ajar.
        float openness = awakening
                ? progress < 0.22F
                ? (float) Mth.m_14197_(progress / 0.22F)
                : progress > 0.86F
                ? (float) Mth.m_14197_((1.0F - progress) / 0.14F)
                : 1.0F
                : (context == ItemDisplayContext.GUI ? 0.22F : 0.08F);
        // Pages flip 14.75 times faster while awakening.
        float flipSpeed = awakening ? 1.18F : 0.08F;
        float flipTime = time * flipSpeed;
        // Stretching by 1.6 and shifting by -0.3 before the clamp makes inputs below 0.1875 settle
        // at 0 and inputs above 0.8125 settle at 1; the offsets of 0.25 and 0.75 keep the two flip
        // pages out of step.
        float flipAngle1 = Mth.m_14036_(Mth.m_14187_(flipTime + 0.25F) * 1.6F - 0.3F, 0.0F, 1.0F);
        float flipAngle2 = Mth.m_14036_(Mth.m_14187_(flipTime + 0.75F) * 1.6F - 0.3F, 0.0F, 1.0F);
        // Sets the model's animation before any part is drawn, so the parts rendered below carry
        // these poses.
        this.book.m_102292_(time, flipAngle1, flipAngle2, openness);

        // Every transform from here to the matching m_85849_ applies only to this item.
        poseStack.m_85836_();
        // Bob height, applied only while awakening or dissolving.
        float hover = awakening || dissolve > 0.0F ? Mth.m_14031_(time * 0.18F) * 0.035F : 0.0F;
        // Moves the origin to the centre of the item's unit cube, raised to 0.64.
        poseStack.m_252880_(0.5F, 0.64F + hover, 0.5F);
        if (dissolve > 0.0F) {
            // Shake grows with dissolve, from 0.008 at the start to 0.0255 at dissolve 0.5 and
            // 0.043 near 1; the unequal frequencies keep the three axes from moving in step.
            float intensity = 0.008F + dissolve * 0.035F;
            poseStack.m_252880_(Mth.m_14031_(time * 3.7F) * intensity,
                    Mth.m_14089_(time * 4.9F) * intensity * 0.65F,
                    Mth.m_14031_(time * 5.3F + 1.2F) * intensity);
            // Tilt amplitude in degrees grows from 1.5 to 9.5 as dissolve goes from 0 to 1, for
            // example 5.5 at 0.5.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(time * 4.4F) * (1.5F + dissolve * 8.0F)));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14089_(time * 5.1F) * dissolve * 5.0F));
        }
        // Context placement comes after the centring and shake, so its scale and turns act about
        // the moved origin.
        orient(context, poseStack, awakening, dissolve, time);
        if (dissolve > 0.0F) {
            // Shrinks mostly in height: at dissolve 0.5 the scale is 0.62 wide and 0.53 tall, and
            // at 1 it is 0.24 and 0.06.
            poseStack.m_85841_(1.0F - dissolve * 0.76F,
                    1.0F - dissolve * 0.94F,
                    1.0F - dissolve * 0.76F);
        }
        // A half turn (π radians) about Axis.f_252403_, applied last before the parts are drawn.
        poseStack.m_252781_(Axis.f_252403_.m_252961_(3.1415927F));

        VertexConsumer pageBuffer = buffers.m_6299_(RenderType.m_110473_(BOOK_TEXTURE));
        // The body fades with dissolve, so at 0.75 the page and cover layers draw at alpha 0.25.
        float bodyAlpha = 1.0F - dissolve;
        renderParts(poseStack, pageBuffer, light, overlay, 1.0F, 1.0F, 1.0F, bodyAlpha,
                leftPages, rightPages, flipPage1, flipPage2);

        VertexConsumer coverBuffer = buffers.m_6299_(RenderType.m_110473_(COVER_TEXTURE));
        // The cover tint is lifted off black, since each channel maps 0 to 0.08 and 1 to 1.0.
        renderParts(poseStack, coverBuffer, light, overlay,
                0.08F + tintR * 0.92F, 0.08F + tintG * 0.92F, 0.08F + tintB * 0.92F, bodyAlpha,
                leftCover, rightCover, spine);

        if (awakening || dissolve > 0.0F) {
            // The glow is 0.16 when closed and about 0.40 when fully open, pulsing by ±0.04;
            // dissolve adds up to 0.45 more, and the total is capped at 1.
            float glow = 0.16F + openness * 0.24F + Mth.m_14031_(time * 0.24F) * 0.04F;
            VertexConsumer emissive = buffers.m_6299_(RenderType.m_234338_(COVER_TEXTURE));
            // Draws the cover parts a second time with the raw tint and the constant light value
            // 0x00F000F0 in place of light, so the glow does not depend on the light passed in.
            renderParts(poseStack, emissive, 0x00F000F0, overlay, tintR, tintG, tintB,
                    Math.min(1.0F, glow + dissolve * 0.45F),
                    leftCover, rightCover, spine);
        }

        poseStack.m_85849_();
    }

    /**
     * Draws each given part into one buffer with one shared color and alpha, using the current
     * pose.
     */
    private static void renderParts(PoseStack poseStack, VertexConsumer buffer, int light,
                                    int overlay, float red, float green, float blue,
                                    float alpha, ModelPart... parts) {
        for (ModelPart part : parts) {
            part.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
        }
    }

    /**
     * Color priority is the stack's GrimoireColor tag, then the item's own defaultColor() if it is
     * a HollowWraithGrimoireItem, then the class-wide DEFAULT_COLOR.
     */
    private static int grimoireColor(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_("GrimoireColor")
                ? stack.m_41783_().m_128451_("GrimoireColor")
                : stack.m_41720_() instanceof HollowWraithGrimoireItem grimoire
                ? grimoire.defaultColor()
                : HollowWraithGrimoireItem.DEFAULT_COLOR;
    }

    /**
     * Draws three coplanar quads at rising z (0.500, 0.501, 0.502) so the paper, the tinted mask
     * and the glow stack in that order without sharing one depth.
     */
    private static void renderBookItemIcon(ItemStack stack, PoseStack poseStack,
                                           MultiBufferSource buffers, int light, int overlay) {
        poseStack.m_85836_();
        VertexConsumer paper = buffers.m_6299_(RenderType.m_110458_(BOOK_ITEM_TEXTURE));
        renderIconQuad(poseStack, paper, light, overlay, 255, 255, 255, 255, 0.500f);

        int color = grimoireColor(stack);
        int rawRed = (color >> 16) & 0xFF;
        int rawGreen = (color >> 8) & 0xFF;
        int rawBlue = color & 0xFF;
        // Pull the cover tint slightly toward gray.
        int neutral = (rawRed + rawGreen + rawBlue) / 3;
        // Each channel keeps 82% of itself plus 18% of the channel average; 0xC04020 (192, 64, 32,
        // average 96) becomes 175, 70, 44.
        int coverRed = Mth.m_14045_(Math.round(rawRed * 0.82f + neutral * 0.18f), 0, 255);
        int coverGreen = Mth.m_14045_(Math.round(rawGreen * 0.82f + neutral * 0.18f), 0, 255);
        int coverBlue = Mth.m_14045_(Math.round(rawBlue * 0.82f + neutral * 0.18f), 0, 255);

        VertexConsumer coverBuffer = buffers.m_6299_(RenderType.m_110473_(BOOK_COVER_MASK));
        renderIconQuad(poseStack, coverBuffer, light, overlay, coverRed, coverGreen, coverBlue, 255, 0.501f);
        VertexConsumer glowBuffer = buffers.m_6299_(RenderType.m_234338_(BOOK_COVER_MASK));
        // Glow copy of the mask at alpha 72 of 255, using the constant light value.
        renderIconQuad(poseStack, glowBuffer, 0x00F000F0, overlay, coverRed, coverGreen, coverBlue, 72, 0.502f);
        poseStack.m_85849_();
    }

    /**
     * One quad inset to 0.08..0.92 on X and Y at depth z with a normal along +Z; the corner (0.08,
     * 0.92) takes UV (0, 0), so V grows as Y falls.
     */
    private static void renderIconQuad(PoseStack poseStack, VertexConsumer consumer,
                                       int light, int overlay, int red, int green,
                                       int blue, int alpha, float z) {
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        consumer.m_252986_(matrix, 0.08f, 0.92f, z).m_6122_(red, green, blue, alpha).m_7421_(0.0f, 0.0f)
                .m_86008_(overlay).m_85969_(light).m_252939_(normal, 0.0f, 0.0f, 1.0f).m_5752_();
        consumer.m_252986_(matrix, 0.08f, 0.08f, z).m_6122_(red, green, blue, alpha).m_7421_(0.0f, 1.0f)
                .m_86008_(overlay).m_85969_(light).m_252939_(normal, 0.0f, 0.0f, 1.0f).m_5752_();
        consumer.m_252986_(matrix, 0.92f, 0.08f, z).m_6122_(red, green, blue, alpha).m_7421_(1.0f, 1.0f)
                .m_86008_(overlay).m_85969_(light).m_252939_(normal, 0.0f, 0.0f, 1.0f).m_5752_();
        consumer.m_252986_(matrix, 0.92f, 0.92f, z).m_6122_(red, green, blue, alpha).m_7421_(1.0f, 0.0f)
                .m_86008_(overlay).m_85969_(light).m_252939_(normal, 0.0f, 0.0f, 1.0f).m_5752_();
    }

    private static void orient(ItemDisplayContext context, PoseStack poseStack, boolean awakening,
                               float dissolve, float time) {
        // Spin in radians equal to dissolve² full turns: dissolve 0.5 gives a quarter turn (about
        // 1.571) and dissolve 1 gives 2π.
        float dissolveSpin = dissolve * dissolve * 6.2831855F;
        // This branch handles contexts where context.m_269069_() is true, and the left hand
        // mirrors both the yaw and the spin direction.
        if (context.m_269069_()) {
            boolean left = context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
            // Awakening lowers the book, pulls it forward on Z (-0.22 instead of -0.04) and tilts
            // it -24 degrees instead of 10.
            poseStack.m_252880_(0.0F, awakening ? -0.035F : 0.08F, awakening ? -0.22F : -0.04F);
            poseStack.m_85841_(0.78F, 0.78F, 0.78F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(awakening ? -24.0F : 10.0F));
            // This call takes degrees, so the radian spin is multiplied by 57.295776 (180/π).
            poseStack.m_252781_(Axis.f_252436_.m_252977_((left ? -50.0F : 50.0F)
                    + (left ? -1.0F : 1.0F) * dissolveSpin * 57.295776F));
        } else if (context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) {
            // Third-person hands use a smaller scale and a fixed backward tilt, with the spin in
            // radians.
            poseStack.m_85841_(0.66F, 0.66F, 0.66F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-18.0F));
            poseStack.m_252781_(Axis.f_252436_.m_252961_(dissolveSpin));
        } else if (context == ItemDisplayContext.GUI) {
            poseStack.m_85841_(0.88F, 0.88F, 0.88F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(24.0F));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(32.0F));
        } else {
            // Every remaining context gets a 0.72 scale and only the dissolve spin.
            poseStack.m_85841_(0.72F, 0.72F, 0.72F);
            poseStack.m_252781_(Axis.f_252436_.m_252961_(dissolveSpin));
        }
    }
}
