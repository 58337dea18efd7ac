/** Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type. */
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    /** Stand-in API: a buffer source with no fixed buffers, recording what each render type receives. */
    static BufferSource immediate() {
        return new BufferSource(new HashMap<>());
    }

    /**
     * Records vertices per render type: types with a fixed buffer use it, every other type gets its own
     * builder on first use (the game shares one; recording per type lets callers count what each type got).
     * Ending a batch "draws" the type's pending vertices.
     */
    class BufferSource implements MultiBufferSource {
        protected final Map<RenderType, BufferBuilder> fixedBuffers;
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawCalls = new HashMap<>();

        public BufferSource(Map<RenderType, BufferBuilder> fixedBuffers) {
            this.fixedBuffers = fixedBuffers;
        }

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            BufferBuilder builder = builderFor(renderType);
            // Minecraft ends the previous type's batch when another type takes the shared builder;
            // here each batch stays open until it is ended.
            if (!builder.isBuilding()) {
                builder.m_166779_(renderType.mode(), renderType.format());
            }
            return builder;
        }

        private BufferBuilder builderFor(RenderType renderType) {
            BufferBuilder fixed = fixedBuffers.get(renderType);
            if (fixed != null) {
                builders.putIfAbsent(renderType, fixed);
                return fixed;
            }
            return builders.computeIfAbsent(renderType, type -> new BufferBuilder(type.m_110507_()));
        }

        /** Draws the pending batch of one render type (sets up its state, records the draw, clears it). */
        public void m_109912_(RenderType renderType) {
            BufferBuilder builder = builders.get(renderType);
            if (builder == null || !builder.isBuilding()) {
                return;
            }
            renderType.setupRenderState();
            builder.draw();
            renderType.clearRenderState();
            drawCalls.merge(renderType, 1, Integer::sum);
        }

        /** Stand-in API: vertices received by all render types. */
        public int totalVertexCount() {
            return builders.values().stream().distinct().mapToInt(BufferBuilder::vertexCount).sum();
        }
    }
}
