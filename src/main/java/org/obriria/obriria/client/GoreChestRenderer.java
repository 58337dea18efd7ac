package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.obriria.obriria.block.entity.GoreChestBlockEntity;

/**
 * Draws the gore chest, whose block has no model of its own: a base, a lid hinged at the back and
 * a lock on the front, turned to the chest's facing. A double chest is drawn as two halves that
 * meet without a gap, each half drawing its own side.
 */
public final class GoreChestRenderer implements BlockEntityRenderer<GoreChestBlockEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("obriria", "textures/entity/gore_chest.png");
    /** Sizes are in pixels of a 64x64 texture laid out as unfolded boxes. */
    private static final float TEXTURE_SIZE = 64.0F;

    public GoreChestRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(GoreChestBlockEntity chest, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        BlockState state = chest.m_58900_();
        // Drawn as an item or before the state is known, the chest is a single one facing south.
        Direction facing = state.m_61138_(ChestBlock.f_51478_) ? state.m_61143_(ChestBlock.f_51478_) : Direction.SOUTH;
        // A block state without a chest type is drawn as a single chest.
        ChestType type = state.m_61138_(ChestBlock.f_51479_) ? state.m_61143_(ChestBlock.f_51479_) : ChestType.SINGLE;

        // In the turned frame the lock faces +Z and -X lies clockwise of the facing, where a LEFT
        // half has its partner. Each half reaches to the shared edge and carries half of the
        // lock there.
        float minX = 1.0F;
        // A single chest spans pixels 1 to 15, one pixel in from each side, and its 2-pixel lock
        // spans 7 to 9, centred.
        float maxX = 15.0F;
        float lockX = 7.0F;
        float lockWidth = 2.0F;
        // A LEFT half meets its partner at x 0 and a RIGHT half at x 16. The one-pixel locks at 0
        // to 1 and 15 to 16 join into a single 2-pixel lock across the seam.
        if (type == ChestType.LEFT) {
            minX = 0.0F;
            lockX = 0.0F;
            lockWidth = 1.0F;
        } else if (type == ChestType.RIGHT) {
            maxX = 16.0F;
            lockX = 15.0F;
            lockWidth = 1.0F;
        }

        // Eased so the lid swings fast at first and settles as it opens fully; 1 is 90 degrees.
        float open = 1.0F - chest.m_6683_(partialTick);
        // Example: a value of 0.5 gives open 0.5, so the lid stands at (1 - 0.125) * 90 = 78.75
        // degrees.
        float lidAngle = (1.0F - open * open * open) * 90.0F;

        pose.m_85836_();
        // Turning about the block centre keeps the chest inside its own block for every facing.
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        pose.m_252880_(-0.5F, -0.5F, -0.5F);
        VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(TEXTURE));

        // The lid's strip uses rows 0 to 18: 14 for the top and bottom and 4 for the sides. So the
        // base starts at row 19.
        box(out, pose.m_85850_(), minX, 0.0F, 1.0F, maxX - minX, 10.0F, 14.0F, 0, 19, light, overlay, TEXTURE_SIZE, TEXTURE_SIZE);

        // The lid and lock turn together about the back edge of the base's top.
        pose.m_85836_();
        pose.m_252880_(0.0F, 10.0F / 16.0F, 1.0F / 16.0F);
        // The negative angle raises the +Z front, so the lid opens on the lock side.
        pose.m_252781_(Axis.f_252529_.m_252977_(-lidAngle));
        pose.m_252880_(0.0F, -10.0F / 16.0F, -1.0F / 16.0F);
        box(out, pose.m_85850_(), minX, 10.0F, 1.0F, maxX - minX, 4.0F, 14.0F, 0, 0, light, overlay, TEXTURE_SIZE, TEXTURE_SIZE);
        // The lock spans y 7 to 11, across the lid seam at 10. Its strip is 2 * 1 + 2 * 2 = 6
        // pixels wide, so from u 58 it ends at the texture's right edge, 64.
        box(out, pose.m_85850_(), lockX, 7.0F, 15.0F, lockWidth, 4.0F, 1.0F, 58, 0, light, overlay, TEXTURE_SIZE, TEXTURE_SIZE);
        pose.m_85849_();

        pose.m_85849_();
    }

    /**
     * Draws a box given in pixels, its texture unfolded from (u, v): the top and bottom in the
     * first row, then the -X side, front (+Z), +X side and back (-Z) in the row below.
     */
    static void box(VertexConsumer out, PoseStack.Pose pose, float x, float y, float z,
                    float w, float h, float d, int u, int v, int light, int overlay, float texWidth, float texHeight) {
        // Pixels become block units. Example: x 4 with w 8 spans 0.25 to 0.75.
        float x0 = x / 16.0F, x1 = (x + w) / 16.0F;
        float y0 = y / 16.0F, y1 = (y + h) / 16.0F;
        float z0 = z / 16.0F, z1 = (z + d) / 16.0F;
        // Corners run bottom-left, bottom-right, top-right, top-left as seen from outside.
        face(out, pose, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, u + d, v + d, w, h, 0, 0, 1, light, overlay, texWidth, texHeight);
        face(out, pose, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, u + d + d + w, v + d, w, h, 0, 0, -1, light, overlay, texWidth, texHeight);
        face(out, pose, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, u + d + w, v + d, d, h, 1, 0, 0, light, overlay, texWidth, texHeight);
        face(out, pose, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, u, v + d, d, h, -1, 0, 0, light, overlay, texWidth, texHeight);
        face(out, pose, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, u + d, v, w, d, 0, 1, 0, light, overlay, texWidth, texHeight);
        face(out, pose, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, u + d + w, v, w, d, 0, -1, 0, light, overlay, texWidth, texHeight);
    }

    private static void face(VertexConsumer out, PoseStack.Pose pose,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4,
                             float u, float v, float width, float height,
                             float nx, float ny, float nz, int light, int overlay, float texWidth, float texHeight) {
        // The two bottom corners take v1 and the top corners take v0, so the texture's top row
        // lands at the top of each face.
        float u0 = u / texWidth, u1 = (u + width) / texWidth;
        float v0 = v / texHeight, v1 = (v + height) / texHeight;
        vertex(out, pose, x1, y1, z1, u0, v1, nx, ny, nz, light, overlay);
        vertex(out, pose, x2, y2, z2, u1, v1, nx, ny, nz, light, overlay);
        vertex(out, pose, x3, y3, z3, u1, v0, nx, ny, nz, light, overlay);
        vertex(out, pose, x4, y4, z4, u0, v0, nx, ny, nz, light, overlay);
    }

    private static void vertex(VertexConsumer out, PoseStack.Pose pose, float x, float y, float z,
                               float u, float v, float nx, float ny, float nz, int light, int overlay) {
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        // White at full alpha leaves the texture untinted.
        out.m_252986_(matrix, x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v)
                .m_86008_(overlay).m_85969_(light).m_252939_(normal, nx, ny, nz).m_5752_();
    }
}
