/** Stand-in for Minecraft's BakedModel: an item or block model ready to emit its quads. */
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface BakedModel {
    /** Whether the item is drawn by its custom renderer instead of by quads. */
    boolean isCustomRenderer();

    /** Stand-in API: emits the model's quads through the pose. */
    void emitQuads(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay);
}
