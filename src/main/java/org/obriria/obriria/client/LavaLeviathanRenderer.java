/*
 * Draws the leviathan as a chain of block models instead of an entity model. For each of
 * LavaLeviathan.SEGMENTS segments it asks the entity for a position and places a head or body
 * block there, tapering the size, lagging the heading by turn rate and rolling on a travelling
 * sine wave. Everything is drawn full bright, whatever light is passed in.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.entity.LavaLeviathan;

public final class LavaLeviathanRenderer extends EntityRenderer<LavaLeviathan> {
private static final BlockState BODY = Blocks.f_50450_.m_49966_();
private static final BlockState RIDGE = Blocks.f_50080_.m_49966_();
private static final BlockState HEAD = Blocks.f_50734_.m_49966_();
private static final BlockState EYE = Blocks.f_50723_.m_49966_();
private static final BlockState FIN = Blocks.f_50137_.m_49966_();

public LavaLeviathanRenderer(EntityRendererProvider.Context context) {
super(context);
f_114477_ = 0;
}

@Override
public void m_7392_(LavaLeviathan entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
// Entity position interpolated for this frame. Segment positions become offsets from it because
// the pose stack arrives already placed at the entity.
Vec3 origin = new Vec3(Mth.m_14139_(partial, entity.f_19854_, entity.m_20185_()), Mth.m_14139_(partial, entity.f_19855_, entity.m_20186_()), Mth.m_14139_(partial, entity.f_19856_, entity.m_20189_()));
int bright = 0x00F000F0;
float age = entity.age() + partial;
for (int i = 0; i < LavaLeviathan.SEGMENTS; i++) {
Vec3 p = entity.segmentPos(i, partial);
double dx = p.f_82479_ - origin.f_82479_;
double dy = p.f_82480_ - origin.f_82480_;
double dz = p.f_82481_ - origin.f_82481_;
// Head is 2.4. Body is 2.2 minus 0.14 per index, floored at 0.7: i=1 gives 2.06, i=10 gives 0.8,
// and i=11 onward gives 0.7.
float size = i == 0 ? 2.4F : Math.max(0.7F, 2.2F - i * 0.14F);
// Each later segment lags a turn by 6 × turnRate per index. Roll swings ±12°, with its phase
// stepping back 0.7 rad per segment so the wave travels down the body.
float segHeading = entity.heading() - entity.turnRate() * i * 6.0F;
float roll = (float) Math.sin(age * 0.11 - i * 0.7) * 12.0F;
pose.m_85836_();
pose.m_85837_(dx, dy, dz);
pose.m_252781_(Axis.f_252436_.m_252977_(-segHeading));
pose.m_252781_(Axis.f_252403_.m_252977_(roll));
// Each segment is built from scaled, centred block models.
pose.m_85836_(); pose.m_85841_(size, size * 0.85F, size * 1.15F); pose.m_85837_(-0.5, -0.5, -0.5);
// Block models fill the unit cube from the origin, so the -0.5 translate after scaling centres
// each piece on the segment. Each push on these lines is popped on the same line.
dispatcher.m_110912_(i == 0 ? HEAD : BODY, pose, buffers, bright, OverlayTexture.f_118083_); pose.m_85849_();
// The head has no ridge. Every body segment gets one on top at 0.42 × size, narrower than the body
// block.
if (i > 0) {
pose.m_85836_(); pose.m_85837_(0.0, size * 0.42F, 0.0); pose.m_85841_(size * 0.35F, size * 0.55F, size * 0.5F); pose.m_85837_(-0.5, -0.5, -0.5);
dispatcher.m_110912_(RIDGE, pose, buffers, bright, OverlayTexture.f_118083_); pose.m_85849_();
}
// Only segments 3 and 7 carry fins, one on each side, pushed out 0.6 × size and tilted ±35° about
// Z.
if (i == 3 || i == 7) for (int side = -1; side <= 1; side += 2) {
pose.m_85836_(); pose.m_85837_(side * size * 0.6F, -size * 0.1F, 0.0); pose.m_252781_(Axis.f_252403_.m_252977_(side * 35.0F)); pose.m_85841_(size * 0.9F, size * 0.15F, size * 0.5F); pose.m_85837_(-0.5, -0.5, -0.5);
dispatcher.m_110912_(FIN, pose, buffers, bright, OverlayTexture.f_118083_); pose.m_85849_();
}
if (i == 0) for (int side = -1; side <= 1; side += 2) {
pose.m_85836_(); pose.m_252880_(side * size * 0.38F, size * 0.18F, size * 0.42F); pose.m_85841_(0.35F, 0.35F, 0.35F); pose.m_85837_(-0.5, -0.5, -0.5);
dispatcher.m_110912_(EYE, pose, buffers, bright, OverlayTexture.f_118083_); pose.m_85849_();
}
// Closes the per-segment push, so the next segment starts again from the entity origin.
pose.m_85849_();
}
super.m_7392_(entity, yaw, partial, pose, buffers, light);
}

@Override
public ResourceLocation m_5478_(LavaLeviathan entity) {
return new ResourceLocation("minecraft", "textures/block/magma.png");
}
}
