/** Stand-in for Minecraft's RenderStateShard: one named piece of render state. */
package net.minecraft.client.renderer;


import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

/**
 * One named piece of render state (shader, texture, blending...). Setting one up applies its named state to the
 * stand-in's RenderSystem where it has one.
 */
public abstract class RenderStateShard {
    protected static final ShaderStateShard f_173079_ = new ShaderStateShard("rendertype_armor_entity_glint");
    protected static final ShaderStateShard f_173080_ = new ShaderStateShard("rendertype_glint_translucent");
    protected static final ShaderStateShard f_173081_ = new ShaderStateShard("rendertype_glint");
    protected static final ShaderStateShard f_173082_ = new ShaderStateShard("rendertype_glint_direct");
    protected static final ShaderStateShard f_173083_ = new ShaderStateShard("rendertype_entity_glint");
    protected static final ShaderStateShard f_173084_ = new ShaderStateShard("rendertype_entity_glint_direct");

    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    protected static final CullStateShard CULL = new CullStateShard(true);

    protected static final DepthTestStateShard f_110112_ = new DepthTestStateShard("==");

    protected static final TransparencyStateShard NO_TRANSPARENCY =
            new TransparencyStateShard("no_transparency", false);
    protected static final TransparencyStateShard f_110137_ =
            new TransparencyStateShard("glint_transparency", true);
    protected static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY =
            new TransparencyStateShard("translucent_transparency", true);

    protected static final TexturingStateShard f_110150_ = new TexturingStateShard("glint_texturing");
    protected static final TexturingStateShard f_110151_ = new TexturingStateShard("entity_glint_texturing");

    protected static final OutputStateShard f_110129_ = new OutputStateShard("item_entity_target");

    protected static final LayeringStateShard f_110119_ = new LayeringStateShard("view_offset_z_layering");


    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    /** Which shader program draws the geometry. */
    protected static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String shader) {
            super("shader[" + shader + "]", () -> RenderSystem.setShader(() -> GameRenderer.shader(shader)), () -> { });
        }
    }

    /** No texture bound. */
    protected static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard() {
            this("no_texture");
        }

        protected EmptyTextureStateShard(String name) {
            super(name, () -> { }, () -> { });
        }
    }

    /** One texture, with its blur and mipmap flags. */
    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // Blur and mipmap only go into the name here; the game also sets the texture's filter
            // from them.
            super("texture[" + texture + "(blur=" + blur + ", mipmap=" + mipmap + ")]");
            this.texture = texture;
        }

        @Override
        public void setupRenderState() {
            RenderSystem.setShaderTexture(0, texture);
        }
    }

    /** Whether colour and depth are written. */
    protected static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            // Only the depth flag is applied here; the game also turns colour writes off when
            // writeColor is false.
            super("write_mask_state[color=" + writeColor + ", depth=" + writeDepth + "]",
                    () -> RenderSystem.depthMask(writeDepth), () -> RenderSystem.depthMask(true));
        }
    }

    /** Whether back faces are culled. */
    protected static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean enabled) {
            super("cull[" + enabled + "]", () -> {
                if (!enabled) {
                    RenderSystem.disableCull();
                }
            }, RenderSystem::enableCull);
        }
    }

    /** The depth comparison. */
    protected static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String function) {
            // The function is only named, never set; the game applies it and disables the depth
            // test on clear.
            super("depth_test[" + function + "]", () -> {
                if (function.equals("always")) {
                    RenderSystem.disableDepthTest();
                } else {
                    RenderSystem.enableDepthTest();
                }
            }, RenderSystem::enableDepthTest);
        }
    }

    /** Blending. */
    protected static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, boolean blends) {
            // Every blending shard uses the default blend function here; the game gives glint and
            // lightning blend functions of their own.
            super(name, () -> {
                if (blends) {
                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();
                }
            }, RenderSystem::disableBlend);
        }
    }

    /** Texture-matrix animation (glint scrolling and the like). */
    protected static class TexturingStateShard extends RenderStateShard {
        public TexturingStateShard(String name) {
            // Sets no texture matrix here, unlike the game's glint texturing shards, which scroll
            // it.
            super(name, () -> { }, () -> { });
        }
    }

    /** Which render target receives the output. */
    protected static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name) {
            // Binds no render target here, unlike the game's item-entity output shard.
            super(name, () -> { }, () -> { });
        }
    }

    /** Depth layering tweaks. */
    protected static class LayeringStateShard extends RenderStateShard {
        public LayeringStateShard(String name) {
            // Does nothing here; the game's view_offset_z_layering shard offsets depth.
            super(name, () -> { }, () -> { });
        }
    }
}
