/** Stand-in for Mojang's VertexMultiConsumer: one consumer that hands every element on to several. */
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class VertexMultiConsumer {
    private VertexMultiConsumer() {
    }

    public static VertexConsumer m_86168_(VertexConsumer first, VertexConsumer second) {
        // Accepts the same consumer twice; the real one rejects duplicate delegates.
        return new Multiple(List.of(first, second));
    }

    /** Forwards every call to each consumer in order. */
    static final class Multiple implements VertexConsumer {
        private final List<VertexConsumer> consumers;

        Multiple(List<VertexConsumer> consumers) {
            this.consumers = consumers;
        }

        @Override
        public VertexConsumer vertex(double x, double y, double z) {
            consumers.forEach(c -> c.vertex(x, y, z));
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            consumers.forEach(c -> c.m_6122_(red, green, blue, alpha));
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            consumers.forEach(c -> c.m_7421_(u, v));
            return this;
        }

        @Override
        public VertexConsumer overlayCoords(int u, int v) {
            consumers.forEach(c -> c.overlayCoords(u, v));
            return this;
        }

        @Override
        public VertexConsumer uv2(int u, int v) {
            consumers.forEach(c -> c.uv2(u, v));
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            consumers.forEach(c -> c.m_5601_(x, y, z));
            return this;
        }

        @Override
        public void m_5752_() {
            consumers.forEach(VertexConsumer::m_5752_);
        }
    }
}
