/** Stand-in for Minecraft's RenderType: a named render state the mod draws into. */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/**
 * A named render state (vertex format, primitive mode, buffer size and its state shards). The factories the mod
 * uses hand out one instance per name and texture, as the game does.
 */
public abstract class RenderType extends RenderStateShard {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final int id = NEXT_ID.getAndIncrement();

    /**
     * affectsCrumbling and sortOnUpload are dropped here; the game keeps them and sorts
     * translucent quads before upload when sortOnUpload is set.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    /** Builds a render type from a composite state. */
    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode,
                                                int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                                                CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static RenderType cached(String key, java.util.function.Supplier<RenderType> factory) {
        RenderType type = CACHE.get(key);
        if (type == null) {
            type = factory.get();
            RenderType previous = CACHE.putIfAbsent(key, type);
            if (previous != null) {
                type = previous;
            }
        }
        return type;
    }

    private static RenderType entity(String name, String shader, ResourceLocation texture, boolean translucent,
                                     boolean cull) {
        // Entity types carry no lightmap or overlay shard here, unlike the game's.
        return cached(name + ":" + texture, () -> m_173215_(name, DefaultVertexFormat.NEW_ENTITY,
                VertexFormat.Mode.QUADS, 256, true, translucent,
                CompositeState.m_110628_()
                        .m_173292_(new ShaderStateShard(shader))
                        .m_173290_(new TextureStateShard(texture, false, false))
                        .m_110685_(translucent ? TRANSLUCENT_TRANSPARENCY : NO_TRANSPARENCY)
                        .m_110661_(cull ? CULL : f_110110_)
                        .m_110691_(true)));
    }

    private static RenderType block(String name, int bufferSize, boolean translucent) {
        return cached(name, () -> m_173215_(name, DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS,
                bufferSize, true, translucent,
                CompositeState.m_110628_()
                        .m_173292_(new ShaderStateShard("rendertype_" + name))
                        .m_173290_(new TextureStateShard(Sheets.BLOCK_ATLAS, false, true))
                        .m_110685_(translucent ? TRANSLUCENT_TRANSPARENCY : NO_TRANSPARENCY)
                        .m_110691_(true)));
    }

    /** Solid terrain. */
    public static RenderType solid() {
        return block("solid", 0x200000, false);
    }

    /** Cut-out terrain (no mipmaps). */
    public static RenderType m_110463_() {
        return block("cutout", 0x20000, false);
    }

    /** Translucent terrain. */
    public static RenderType m_110466_() {
        return block("translucent", 0x200000, true);
    }

    /** Entity texture, alpha-tested, both faces drawn. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return entity("entity_cutout_no_cull", "rendertype_entity_cutout_no_cull", texture, false, false);
    }

    /** Entity texture, blended. */
    public static RenderType m_110473_(ResourceLocation texture) {
        return entity("entity_translucent", "rendertype_entity_translucent", texture, true, false);
    }

    /** Entity texture, blended and unaffected by light. */
    public static RenderType m_234338_(ResourceLocation texture) {
        return entity("entity_translucent_emissive", "rendertype_entity_translucent_emissive", texture, true,
                false);
    }

    /** Glowing "eyes" layer: additive, full-bright. */
    public static RenderType m_110488_(ResourceLocation texture) {
        // Blends as plain translucent with depth writes on here; the game's eyes type is additive
        // and writes colour only.
        return entity("eyes", "rendertype_eyes", texture, true, false);
    }

    /** Scrolling energy texture, offset by u and v. */
    public static RenderType m_110436_(ResourceLocation texture, float u, float v) {
        return m_173215_("energy_swirl", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, false,
                true, CompositeState.m_110628_()
                        .m_173292_(new ShaderStateShard("rendertype_energy_swirl"))
                        .m_173290_(new TextureStateShard(texture, false, false))
                        .m_110683_(new TexturingStateShard("offset_texturing[" + u + ", " + v + "]"))
                        .m_110685_(TRANSLUCENT_TRANSPARENCY)
                        .m_110661_(f_110110_)
                        .m_110691_(false));
    }

    /** Untextured additive quads (lightning). */
    public static RenderType m_110502_() {
        // Lightning blends with the default blend function here; the game's lightning blend is
        // additive.
        return cached("lightning", () -> m_173215_("lightning", DefaultVertexFormat.f_85815_,
                VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.m_110628_()
                        .m_173292_(new ShaderStateShard("rendertype_lightning"))
                        .m_110687_(f_110115_)
                        .m_110685_(new TransparencyStateShard("lightning_transparency", true))
                        .m_110691_(false)));
    }

    /** Lines. */
    public static RenderType m_110504_() {
        // Has no line-width or view-offset layering shard here, unlike the game's lines type.
        return cached("lines", () -> m_173215_("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL,
                VertexFormat.Mode.LINES, 256, false, false,
                CompositeState.m_110628_()
                        .m_173292_(new ShaderStateShard("rendertype_lines"))
                        .m_110685_(TRANSLUCENT_TRANSPARENCY)
                        .m_110661_(f_110110_)
                        .m_110691_(false)));
    }

    /** Stand-in API: armour texture, alpha-tested, both faces drawn. */
    public static RenderType armorCutoutNoCull(ResourceLocation texture) {
        return entity("armor_cutout_no_cull", "rendertype_armor_cutout_no_cull", texture, false, false);
    }

    /** Stand-in API: the vanilla armour glint. */
    public static RenderType armorEntityGlint() {
        // Has no glint texture shard here, unlike the game's armour glint.
        return cached("armor_entity_glint", () -> m_173215_("armor_entity_glint", DefaultVertexFormat.f_85817_,
                VertexFormat.Mode.QUADS, 256, false, false,
                CompositeState.m_110628_()
                        .m_173292_(f_173079_)
                        .m_110687_(f_110115_)
                        .m_110661_(f_110110_)
                        .m_110663_(f_110112_)
                        .m_110685_(f_110137_)
                        .m_110683_(f_110151_)
                        .m_110669_(f_110119_)
                        .m_110691_(false)));
    }

    /** Stand-in API: the vanilla item glint. */
    public static RenderType glint() {
        // Has no glint texture shard here, unlike the game's item glint.
        return cached("glint", () -> m_173215_("glint", DefaultVertexFormat.f_85817_,
                VertexFormat.Mode.QUADS, 256, false, false,
                CompositeState.m_110628_()
                        .m_173292_(f_173081_)
                        .m_110687_(f_110115_)
                        .m_110661_(f_110110_)
                        .m_110663_(f_110112_)
                        .m_110685_(f_110137_)
                        .m_110683_(f_110150_)
                        .m_110691_(false)));
    }

    public int m_110507_() {
        return bufferSize;
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    /** Stand-in API: a number unique to this instance, in creation order. */
    public int id() {
        return id;
    }

    @Override
    public String toString() {
        return "RenderType[" + name + ":" + format.name() + "," + mode + "]";
    }

    /** A render type made of a composite state: setting it up sets up every shard in order. */
    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.shards.forEach(RenderStateShard::setupRenderState),
                    () -> state.shards.forEach(RenderStateShard::clearRenderState));
            this.state = state;
        }

        @Override
        public String toString() {
            return "RenderType[" + name + ":" + state + "]";
        }
    }

    /** The shards of a composite render type. */
    public static final class CompositeState {
        final List<RenderStateShard> shards;
        final boolean outline;

        private CompositeState(List<RenderStateShard> shards, boolean outline) {
            this.shards = Collections.unmodifiableList(shards);
            this.outline = outline;
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        @Override
        public String toString() {
            return shards + (outline ? " outline" : "");
        }

        /** Collects shards; each setter replaces any earlier shard of the same kind. */
        public static final class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            CompositeStateBuilder() {
            }

            private CompositeStateBuilder set(RenderStateShard shard) {
                // Shards keep the order the setters were called in, and kinds never set are left
                // out; the game applies every kind in a fixed order and fills unset ones with
                // defaults such as culling on.
                shards.removeIf(existing -> kind(existing) == kind(shard));
                shards.add(shard);
                return this;
            }

            private static Class<?> kind(RenderStateShard shard) {
                Class<?> type = shard.getClass();
                while (type.getSuperclass() != RenderStateShard.class && type.getSuperclass() != null) {
                    type = type.getSuperclass();
                }
                return type;
            }

            public CompositeStateBuilder m_173292_(ShaderStateShard shader) {
                return set(shader);
            }

            public CompositeStateBuilder m_173290_(EmptyTextureStateShard texture) {
                return set(texture);
            }

            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) {
                return set(transparency);
            }

            public CompositeStateBuilder m_110663_(DepthTestStateShard depthTest) {
                return set(depthTest);
            }

            public CompositeStateBuilder m_110661_(CullStateShard cull) {
                return set(cull);
            }

            public CompositeStateBuilder m_110669_(LayeringStateShard layering) {
                return set(layering);
            }

            public CompositeStateBuilder m_110675_(OutputStateShard output) {
                return set(output);
            }

            public CompositeStateBuilder m_110683_(TexturingStateShard texturing) {
                return set(texturing);
            }

            public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) {
                return set(writeMask);
            }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(new ArrayList<>(shards), outline);
            }
        }
    }
}
