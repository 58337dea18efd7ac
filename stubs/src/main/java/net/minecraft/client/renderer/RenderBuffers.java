/** Stand-in for Minecraft's RenderBuffers: the fixed per-type buffers and the buffer source built on them. */
package net.minecraft.client.renderer;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.TreeMap;

import com.mojang.blaze3d.vertex.BufferBuilder;

public class RenderBuffers {
    private final SortedMap<RenderType, BufferBuilder> f_110093_ =
            new TreeMap<>(Comparator.comparingInt(RenderType::id));
    private final MultiBufferSource.BufferSource bufferSource;

    public RenderBuffers() {
        // Only these six types get fixed buffers here; the game's set of fixed buffers is much
        // larger.
        for (RenderType type : new RenderType[] {RenderType.solid(), RenderType.m_110463_(),
                RenderType.m_110466_(), Sheets.m_110791_(), RenderType.glint(), RenderType.armorEntityGlint()}) {
            f_110093_.put(type, new BufferBuilder(type.m_110507_()));
        }
        this.bufferSource = new MultiBufferSource.BufferSource(f_110093_);
    }

    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
