/** Stand-in for Minecraft's BookModel: the enchanting-table book, opened and with pages flipping. */
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;

public class BookModel extends Model {
    private final ModelPart root;
    private final ModelPart leftLid;
    private final ModelPart rightLid;
    private final ModelPart leftPages;
    private final ModelPart rightPages;
    private final ModelPart flipPage1;
    private final ModelPart flipPage2;

    public BookModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.root = root;
        this.leftLid = root.m_171324_("left_lid");
        this.rightLid = root.m_171324_("right_lid");
        this.leftPages = root.m_171324_("left_pages");
        this.rightPages = root.m_171324_("right_pages");
        this.flipPage1 = root.m_171324_("flip_page1");
        this.flipPage2 = root.m_171324_("flip_page2");
    }

    /** Stand-in API: the book's layer (texture 64x32). */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("left_lid", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-6.0F, -5.0F, -0.005F, 6, 10, 0.005F), PartPose.m_171419_(0.0F, 0.0F, -1.0F));
        root.m_171599_("right_lid", CubeListBuilder.m_171558_().m_171514_(16, 0)
                .m_171481_(0.0F, -5.0F, -0.005F, 6, 10, 0.005F), PartPose.m_171419_(0.0F, 0.0F, 1.0F));
        root.m_171599_("seam", CubeListBuilder.m_171558_().m_171514_(12, 0)
                .m_171481_(-1.0F, -5.0F, 0.0F, 2, 10, 0.005F), PartPose.rotation(0.0F, (float) Math.PI / 2.0F, 0.0F));
        root.m_171599_("left_pages", CubeListBuilder.m_171558_().m_171514_(0, 10)
                .m_171481_(0.0F, -4.0F, -0.99F, 5, 8, 1), PartPose.f_171404_);
        root.m_171599_("right_pages", CubeListBuilder.m_171558_().m_171514_(12, 10)
                .m_171481_(0.0F, -4.0F, -0.01F, 5, 8, 1), PartPose.f_171404_);
        CubeListBuilder page = CubeListBuilder.m_171558_().m_171514_(24, 10).m_171481_(0.0F, -4.0F, 0.0F, 5, 8, 0.005F);
        root.m_171599_("flip_page1", page, PartPose.f_171404_);
        root.m_171599_("flip_page2", page, PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    /**
     * Opens the covers by openness (0 shut .. 1 open, with a slow breathing wobble over time) and turns each
     * flipping page from the right side (0) to the left side (1).
     */
    public void m_102292_(float time, float rightPageFlip, float leftPageFlip, float openness) {
        // This uses exact Math.sin, where Minecraft's BookModel uses the table-based Mth.sin, so
        // angles can differ slightly.
        float open = ((float) Math.sin(time * 0.02F) * 0.1F + 1.25F) * openness;
        leftLid.f_104204_ = (float) Math.PI + open;
        rightLid.f_104204_ = -open;
        leftPages.f_104204_ = open;
        rightPages.f_104204_ = -open;
        flipPage1.f_104204_ = open - open * 2.0F * rightPageFlip;
        flipPage2.f_104204_ = open - open * 2.0F * leftPageFlip;
        float spread = (float) Math.sin(open);
        leftPages.f_104200_ = spread;
        rightPages.f_104200_ = spread;
        flipPage1.f_104200_ = spread;
        flipPage2.f_104200_ = spread;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green,
                        float blue, float alpha) {
        root.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
    }

}
