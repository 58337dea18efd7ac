/** Stand-in for Minecraft's ModelManager: hands out the baked models the renderers use. */
package net.minecraft.client.resources.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    /** A flat 16x16 item sprite: one quad facing south and one facing north, 1/16 block apart. */
    private final BakedModel flatItem = new Flat("item/generated", false);
    /** A model that asks for the item's custom renderer. */
    private final BakedModel customItem = new Flat("builtin/entity", true);
    /** What a model id nobody registered resolves to. */
    private final BakedModel missing = new Flat("builtin/missing", false);
    /** A full unit cube. */
    private final BakedModel cube = new Cube();
    private final Map<ResourceLocation, BakedModel> additional = new ConcurrentHashMap<>();

    /** Stand-in API: bakes an extra model by id (what ModelEvent.RegisterAdditional asks for). */
    public void registerAdditional(ResourceLocation location) {
        additional.computeIfAbsent(location, id -> new Flat(id.toString(), false));
    }

    /** Forge: an extra model by id, or the missing model when that id was never registered. */
    public BakedModel getModel(ResourceLocation location) {
        return additional.getOrDefault(location, missing);
    }

    /** Stand-in API: the flat sprite model, or the one deferring to a custom renderer. */
    public BakedModel itemModel(boolean customRenderer) {
        return customRenderer ? customItem : flatItem;
    }

    /** Stand-in API: the unit-cube model blocks are drawn with. */
    public BakedModel blockModel() {
        return cube;
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float z,
                               float u, float v, int light, int overlay, float nx, float ny, float nz) {
        consumer.m_252986_(matrix, x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v).m_86008_(overlay)
                .m_85969_(light).m_252939_(normal, nx, ny, nz).m_5752_();
    }

    private static final class Flat implements BakedModel {
        private final String name;
        private final boolean custom;

        Flat(String name, boolean custom) {
            this.name = name;
            this.custom = custom;
        }

        @Override
        public String toString() {
            return "BakedModel[" + name + "]";
        }

        @Override
        public boolean isCustomRenderer() {
            return custom;
        }

        @Override
        public void emitQuads(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            Matrix4f m = pose.m_252922_();
            Matrix3f n = pose.m_252943_();
            float front = 8.5F / 16.0F;
            float back = 7.5F / 16.0F;
            vertex(consumer, m, n, 0, 0, front, 0, 1, light, overlay, 0, 0, 1);
            vertex(consumer, m, n, 1, 0, front, 1, 1, light, overlay, 0, 0, 1);
            vertex(consumer, m, n, 1, 1, front, 1, 0, light, overlay, 0, 0, 1);
            vertex(consumer, m, n, 0, 1, front, 0, 0, light, overlay, 0, 0, 1);
            vertex(consumer, m, n, 0, 1, back, 0, 0, light, overlay, 0, 0, -1);
            vertex(consumer, m, n, 1, 1, back, 1, 0, light, overlay, 0, 0, -1);
            vertex(consumer, m, n, 1, 0, back, 1, 1, light, overlay, 0, 0, -1);
            vertex(consumer, m, n, 0, 0, back, 0, 1, light, overlay, 0, 0, -1);
        }
    }

    private static final class Cube implements BakedModel {
        private static final float[][][] FACES = {
                {{0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}, {0, -1, 0}},
                {{0, 1, 1}, {1, 1, 1}, {1, 1, 0}, {0, 1, 0}, {0, 1, 0}},
                {{1, 0, 0}, {0, 0, 0}, {0, 1, 0}, {1, 1, 0}, {0, 0, -1}},
                {{0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}, {0, 0, 1}},
                {{0, 0, 0}, {0, 0, 1}, {0, 1, 1}, {0, 1, 0}, {-1, 0, 0}},
                {{1, 0, 1}, {1, 0, 0}, {1, 1, 0}, {1, 1, 1}, {1, 0, 0}},
        };
        private static final float[][] UV = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};

        @Override
        public boolean isCustomRenderer() {
            return false;
        }

        @Override
        public void emitQuads(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
            Matrix4f m = pose.m_252922_();
            Matrix3f n = pose.m_252943_();
            for (float[][] face : FACES) {
                float[] normal = face[4];
                for (int i = 0; i < 4; i++) {
                    vertex(consumer, m, n, face[i][0], face[i][1], face[i][2], UV[i][0], UV[i][1], light, overlay,
                            normal[0], normal[1], normal[2]);
                }
            }
        }
    }
}
