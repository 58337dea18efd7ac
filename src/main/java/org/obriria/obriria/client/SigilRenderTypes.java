/*
 * Builds and hands out the mod's custom render types: six families of glint types with five
 * texture variants each, plus one dust overlay type. All are created once in the static block from
 * a shared recipe: QUADS mode, a 256 buffer size, no crumbling or sorting, and a composite state.
 * That state differs per family only in the first shard passed, the shard given to m_110683_, and
 * at most one extra setting. Callers look a type up by hue through accessors that wrap any integer
 * into range. addFixedBuffers registers a dedicated buffer for each of the 31 types in a map the
 * caller supplies.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class SigilRenderTypes extends RenderType {
    /**
     * All six arrays must keep the same length, because both the static loop bound and safeHue use
     * GLINT.length for every family.
     */
    private static final RenderType[] GLINT = new RenderType[5];
    private static final RenderType[] GLINT_DIRECT = new RenderType[5];
    private static final RenderType[] GLINT_TRANSLUCENT = new RenderType[5];
    private static final RenderType[] ENTITY_GLINT = new RenderType[5];
    private static final RenderType[] ENTITY_GLINT_DIRECT = new RenderType[5];
    private static final RenderType[] ARMOR_GLINT = new RenderType[5];
    /**
     * The one dust type, assigned once at the end of the static block.
     */
    private static final RenderType DUST;

    static {
        for (int hue = 0; hue < GLINT.length; hue++) {
            // Hue n loads textures/misc/sigil_glint_n.png from the obriria namespace, and one
            // texture shard is shared by all six types of that hue.
            ResourceLocation glintTexture = new ResourceLocation("obriria", "textures/misc/sigil_glint_" + hue + ".png");
            RenderStateShard.TextureStateShard texture = new RenderStateShard.TextureStateShard(glintTexture, true, false);

            // Each name includes the hue so the 30 glint types stay distinct; for example, hue 3
            // gives oblivion_sigil_glint_3.
            GLINT[hue] = m_173215_("oblivion_sigil_glint_" + hue, DefaultVertexFormat.f_85817_,
                    VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(f_173081_)
                            .m_173290_(texture)
                            .m_110687_(f_110115_)
                            .m_110661_(f_110110_)
                            .m_110663_(f_110112_)
                            .m_110685_(f_110137_)
                            .m_110683_(f_110150_)
                            .m_110691_(false));
            GLINT_DIRECT[hue] = m_173215_("oblivion_sigil_glint_direct_" + hue, DefaultVertexFormat.f_85817_,
                    VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(f_173082_)
                            .m_173290_(texture)
                            .m_110687_(f_110115_)
                            .m_110661_(f_110110_)
                            .m_110663_(f_110112_)
                            .m_110685_(f_110137_)
                            .m_110683_(f_110150_)
                            .m_110691_(false));
            // Matches the item glint types except for its first shard and the extra m_110675_
            // setting with f_110129_.
            GLINT_TRANSLUCENT[hue] = m_173215_("oblivion_sigil_glint_translucent_" + hue, DefaultVertexFormat.f_85817_,
                    VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(f_173080_)
                            .m_173290_(texture)
                            .m_110687_(f_110115_)
                            .m_110661_(f_110110_)
                            .m_110663_(f_110112_)
                            .m_110685_(f_110137_)
                            .m_110683_(f_110150_)
                            .m_110675_(f_110129_)
                            .m_110691_(false));
            // The entity and armor families switch the m_110683_ shard from f_110150_ to
            // f_110151_; this one also adds the m_110675_ setting.
            ENTITY_GLINT[hue] = m_173215_("oblivion_sigil_entity_glint_" + hue, DefaultVertexFormat.f_85817_,
                    VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(f_173083_)
                            .m_173290_(texture)
                            .m_110687_(f_110115_)
                            .m_110661_(f_110110_)
                            .m_110663_(f_110112_)
                            .m_110685_(f_110137_)
                            .m_110683_(f_110151_)
                            .m_110675_(f_110129_)
                            .m_110691_(false));
            ENTITY_GLINT_DIRECT[hue] = m_173215_("oblivion_sigil_entity_glint_direct_" + hue,
                    DefaultVertexFormat.f_85817_, VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(f_173084_)
                            .m_173290_(texture)
                            .m_110687_(f_110115_)
                            .m_110661_(f_110110_)
                            .m_110663_(f_110112_)
                            .m_110685_(f_110137_)
                            .m_110683_(f_110151_)
                            .m_110691_(false));
            // The armor family is the only one with an m_110669_ setting.
            ARMOR_GLINT[hue] = m_173215_("oblivion_sigil_armor_glint_" + hue, DefaultVertexFormat.f_85817_,
                    VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(f_173079_)
                            .m_173290_(texture)
                            .m_110687_(f_110115_)
                            .m_110661_(f_110110_)
                            .m_110663_(f_110112_)
                            .m_110685_(f_110137_)
                            .m_110683_(f_110151_)
                            .m_110669_(f_110119_)
                            .m_110691_(false));
        }

        // Dust reuses the GLINT shard set but builds its own texture shard with both flags false,
        // unlike the glint shards' true, false.
        ResourceLocation dustTexture = new ResourceLocation("obriria", "textures/entity/dust_overlay.png");
        DUST = m_173215_("oblivion_abandoned_dust", DefaultVertexFormat.f_85817_,
                VertexFormat.Mode.QUADS, 256, false, false,
                CompositeState.m_110628_()
                        .m_173292_(f_173081_)
                        .m_173290_(new RenderStateShard.TextureStateShard(dustTexture, false, false))
                        .m_110687_(f_110115_)
                        .m_110661_(f_110110_)
                        .m_110663_(f_110112_)
                        .m_110685_(f_110137_)
                        .m_110683_(f_110150_)
                        .m_110691_(false));
    }

    /**
     * Extending RenderType gives the static block access to its protected factory and shards; this
     * private constructor is not called anywhere in the class.
     */
    private SigilRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int size,
                             boolean crumbling, boolean sorting, Runnable setup, Runnable clear) {
        super(name, format, mode, size, crumbling, sorting, setup, clear);
    }

    /**
     * floorMod wraps any int into 0..4, negatives included: hue 7 maps to 2 and hue -1 to 4, so
     * the accessors never index out of bounds.
     */
    private static int safeHue(int hue) {
        return Math.floorMod(hue, GLINT.length);
    }

    /**
     * Each accessor returns the prebuilt shared instance for the wrapped hue; nothing is created
     * per call.
     */
    public static RenderType glint(int hue) {
        return GLINT[safeHue(hue)];
    }

    public static RenderType glintDirect(int hue) {
        return GLINT_DIRECT[safeHue(hue)];
    }

    public static RenderType glintTranslucent(int hue) {
        return GLINT_TRANSLUCENT[safeHue(hue)];
    }

    public static RenderType entityGlint(int hue) {
        return ENTITY_GLINT[safeHue(hue)];
    }

    public static RenderType entityGlintDirect(int hue) {
        return ENTITY_GLINT_DIRECT[safeHue(hue)];
    }

    public static RenderType armorGlint(int hue) {
        return ARMOR_GLINT[safeHue(hue)];
    }

    public static RenderType dust() {
        return DUST;
    }

    /**
     * putIfAbsent leaves existing entries in place, so a second call, or a map that already holds
     * a type, keeps the first buffer; each new buffer is sized from its own render type.
     */
    public static void addFixedBuffers(Map<RenderType, BufferBuilder> buffers) {
        addFixedBuffers(buffers, GLINT);
        addFixedBuffers(buffers, GLINT_DIRECT);
        addFixedBuffers(buffers, GLINT_TRANSLUCENT);
        addFixedBuffers(buffers, ENTITY_GLINT);
        addFixedBuffers(buffers, ENTITY_GLINT_DIRECT);
        addFixedBuffers(buffers, ARMOR_GLINT);
        // Dust gets the same treatment as the glint arrays, bringing the total to 31 entries.
        buffers.putIfAbsent(DUST, new BufferBuilder(DUST.m_110507_()));
    }

    private static void addFixedBuffers(Map<RenderType, BufferBuilder> buffers, RenderType[] renderTypes) {
        for (RenderType renderType : renderTypes) {
            buffers.putIfAbsent(renderType, new BufferBuilder(renderType.m_110507_()));
        }
    }
}
