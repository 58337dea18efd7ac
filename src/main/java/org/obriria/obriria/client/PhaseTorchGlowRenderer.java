/*
 * Draws a flickering reddish glow on block faces near phase torches during world rendering. The
 * render method acts only at the after-block-entities stage. It scans a 21-block cube around the
 * player for floor or wall phase torches, then scans a 15-block cube around each torch for solid
 * faces that open onto air. Each such face within seven blocks of the torch's light point gets one
 * translucent quad, built through drawFace and quad, whose alpha falls off with distance. The
 * whole batch is flushed at the end of the call, so quads are emitted in one pass per frame.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.obriria.obriria.registry.ModBlocks;

/**
 * Client-only surface glow for {@code obriria:phase_torch}.
 *
 * <p>Phase Torches within ten blocks of the player are located each frame. Every sturdy block face
 * that borders air within seven blocks of such a torch receives a translucent reddish overlay
 * that fades with distance, so nearby surfaces look lit by the torch.
 */
final class PhaseTorchGlowRenderer {
    /**
     * Half-width of the torch search cube: offsets -10 to 10 give 21 blocks per axis, so 9261
     * positions are checked per frame.
     */
    private static final int RADIUS = 10;
    /**
     * Maximum distance in blocks from a torch's light point to a face's sample point; it also
     * scales the falloff.
     */
    private static final float RANGE = 7.0F;

    private PhaseTorchGlowRenderer() {
    }

    static void render(RenderLevelStageEvent event) {
        // Draw once per frame, after block entities.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        LocalPlayer player = minecraft.f_91074_;
        if (level == null || player == null) {
            return;
        }

        BlockPos playerPos = player.m_20183_();
        Vec3 camera = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        VertexConsumer glow = buffers.m_6299_(RenderType.m_110502_());
        // Level time plus the partial tick advances smoothly between ticks, which keeps the
        // flicker from stepping.
        float time = level.m_46467_() + event.getPartialTick();
        pose.m_85836_();
        // Quads are built in world coordinates, so the pose is shifted by the negative camera
        // position to make them camera-relative; the push above is matched by the pop after the
        // flush.
        pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        // Three mutable positions are reused for every iteration rather than allocating per block;
        // sourceSpace holds the neighbour across the face being tested.
        BlockPos.MutableBlockPos source = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos face = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos sourceSpace = new BlockPos.MutableBlockPos();
        for (int sx = -RADIUS; sx <= RADIUS; sx++) {
            for (int sy = -RADIUS; sy <= RADIUS; sy++) {
                for (int sz = -RADIUS; sz <= RADIUS; sz++) {
                    source.m_122178_(playerPos.m_123341_() + sx, playerPos.m_123342_() + sy,
                            playerPos.m_123343_() + sz);
                    BlockState torch = level.m_8055_(source);
                    if (!torch.m_60713_(ModBlocks.PHASE_TORCH.get())
                            && !torch.m_60713_(ModBlocks.PHASE_TORCH_WALL.get())) {
                        continue;
                    }
                    // The light point sits at the block's horizontal centre, 0.72 above its base.
                    // The flicker factor computed below stays between 0.88 and 1.0, because the
                    // sine term spans plus or minus 0.06 around 0.94.
                    double lx = source.m_123341_() + 0.5D;
                    double ly = source.m_123342_() + 0.72D;
                    double lz = source.m_123343_() + 0.5D;
                    // Slow flicker; the position-based phase keeps neighbouring torches out of sync.
                    float pulse = 0.94F
                            + Mth.m_14031_(time * 0.11F + source.m_123341_() * 0.40F
                                    + source.m_123343_() * 0.23F) * 0.06F;

                    // The ±7 cube matches RANGE along each axis; corner blocks, up to about 12
                    // blocks away, are visited but then fail the distance check.
                    for (int x = -7; x <= 7; x++) {
                        for (int y = -7; y <= 7; y++) {
                            for (int z = -7; z <= 7; z++) {
                                face.m_122178_(source.m_123341_() + x, source.m_123342_() + y,
                                        source.m_123343_() + z);
                                BlockState state = level.m_8055_(face);
                                // Air and invisible-shape blocks have no surface to light, so they
                                // are skipped before any per-face work.
                                if (state.m_60795_() || state.m_60799_() == RenderShape.INVISIBLE) {
                                    continue;
                                }
                                for (Direction dir : Direction.values()) {
                                    // Only faces that are fully sturdy get a full-block quad, so
                                    // partial shapes such as slabs or fences are skipped on that
                                    // side.
                                    if (!state.m_60659_(level, face, dir, SupportType.FULL)) {
                                        continue;
                                    }
                                    // The neighbour across this face must be air; a face touching
                                    // another block, water or any other non-air state gets no
                                    // quad.
                                    BlockPos openSpace = sourceSpace.m_122190_(face).m_122173_(dir);
                                    if (!level.m_8055_(openSpace).m_60795_()) {
                                        continue;
                                    }
                                    // Distance is measured from a point 0.51 out from the block
                                    // centre along the face normal, just outside the face's
                                    // centre. Example: for the UP face of the block at (10, 64,
                                    // 10), the point is (10.5, 65.01, 10.5).
                                    double blockLightX = face.m_123341_() + 0.5D + dir.m_122429_() * 0.51D;
                                    double blockLightY = face.m_123342_() + 0.5D + dir.m_122430_() * 0.51D;
                                    double blockLightZ = face.m_123343_() + 0.5D + dir.m_122431_() * 0.51D;
                                    double dx = blockLightX - lx;
                                    double dy = blockLightY - ly;
                                    double dz = blockLightZ - lz;
                                    double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                                    if (distance > RANGE) {
                                        continue;
                                    }
                                    // Falloff runs from 1 at the light point to 0 at RANGE, and
                                    // squaring it makes the glow fade quickly. Example: at
                                    // distance 3.5, falloff is 0.5, so an UP face gets alpha 0.48
                                    // × 0.25 × 1.35 ≈ 0.162, times pulse.
                                    float falloff = 1.0F - (float) distance / RANGE;
                                    float faceBrightness = 0.48F * falloff * falloff * pulse
                                            * (dir == Direction.UP ? 1.35F : 1.0F);
                                    // Red stays at 1, while green and blue rise with distance to
                                    // at most 0.022 and 0.005 at the range edge, so the tint is
                                    // nearly pure red next to the torch.
                                    float edge = 1.0F - falloff;
                                    drawFace(glow, pose.m_85850_().m_252922_(), face, dir, 1.0F,
                                            edge * 0.022F, edge * 0.005F, faceBrightness);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Ends the glow batch here, so these quads are drawn within this stage while the
        // camera-shifted pose is still pushed.
        buffers.m_109912_(RenderType.m_110502_());
        pose.m_85849_();
    }

    private static void drawFace(VertexConsumer consumer, Matrix4f matrix, BlockPos pos, Direction dir,
            float red, float green, float blue, float alpha) {
        float x0 = pos.m_123341_();
        float x1 = pos.m_123341_() + 1.0F;
        float y0 = pos.m_123342_();
        float y1 = pos.m_123342_() + 1.0F;
        float z0 = pos.m_123343_();
        float z1 = pos.m_123343_() + 1.0F;
        // Each quad is pushed 0.006 outside the block face so it does not lie exactly on the block
        // surface and flicker against it in the depth test.
        float e = 0.006F;
        switch (dir) {
            case UP -> quad(consumer, matrix, x0, y1 + e, z0, x1, y1 + e, z0, x1, y1 + e, z1, x0, y1 + e, z1, red, green, blue, alpha);
            case DOWN -> quad(consumer, matrix, x0, y0 - e, z1, x1, y0 - e, z1, x1, y0 - e, z0, x0, y0 - e, z0, red, green, blue, alpha);
            case NORTH -> quad(consumer, matrix, x1, y0, z0 - e, x0, y0, z0 - e, x0, y1, z0 - e, x1, y1, z0 - e, red, green, blue, alpha);
            case SOUTH -> quad(consumer, matrix, x0, y0, z1 + e, x1, y0, z1 + e, x1, y1, z1 + e, x0, y1, z1 + e, red, green, blue, alpha);
            case WEST -> quad(consumer, matrix, x0 - e, y0, z0, x0 - e, y0, z1, x0 - e, y1, z1, x0 - e, y1, z0, red, green, blue, alpha);
            case EAST -> quad(consumer, matrix, x1 + e, y0, z1, x1 + e, y0, z0, x1 + e, y1, z0, x1 + e, y1, z1, red, green, blue, alpha);
        }
    }

    private static void quad(VertexConsumer consumer, Matrix4f m, float x1, float y1, float z1,
            float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4,
            float red, float green, float blue, float alpha) {
        // Only position and colour are written per vertex, so the render type fetched in render
        // must accept that layout.
        consumer.m_252986_(m, x1, y1, z1).m_85950_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(m, x2, y2, z2).m_85950_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(m, x3, y3, z3).m_85950_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(m, x4, y4, z4).m_85950_(red, green, blue, alpha).m_5752_();
    }
}
