/** Stand-in for Mojang's Tesselator: one shared BufferBuilder whose batches are "drawn" by recording them. */
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator(0x200000);
    private final BufferBuilder builder;

    public Tesselator(int capacity) {
        this.builder = new BufferBuilder(capacity);
    }

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    /** Ends the builder's batch and draws it. */
    public void m_85914_() {
        builder.draw();
    }
}
