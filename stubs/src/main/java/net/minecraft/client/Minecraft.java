/** Stand-in for Minecraft's client: the one client of this JVM, holding its level, player, screen, options and tools. */
package net.minecraft.client;

import java.util.Optional;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    /** Stand-in: how far the crosshair reaches, in blocks. */
    public static final double REACH = 4.5D;

    /** The level the client shows, or null when not in a world. */
    public ClientLevel f_91073_;
    /** The local player, or null when not in a world. */
    public LocalPlayer f_91074_;
    /** The client's settings. */
    public final Options f_91066_ = new Options();
    /** What the crosshair points at, or null. */
    public HitResult f_91077_;
    /** The open screen, or null when none is open. */
    public Screen f_91080_;
    /** The text font. */
    public final Font f_91062_ = new Font();

    private final Window window = new Window(1280, 720, 3.0D);
    private final Camera camera = new Camera();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final ParticleEngine particleEngine = new ParticleEngine();
    private RenderBuffers renderBuffers;
    private EntityModelSet entityModels;
    private EntityRenderDispatcher entityRenderDispatcher;
    private BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private BlockRenderDispatcher blockRenderer;
    private BlockEntityWithoutLevelRenderer itemStackRenderer;
    private ModelManager modelManager;
    private float partialTick;
    private long clientTicks;

    protected Minecraft() {
    }

    /** The client. */
    public static Minecraft m_91087_() {
        // Created on first call here; Minecraft's getter only returns the client made at startup
        // and never creates one.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** True with fancy (not fast) graphics. */
    public static boolean m_91085_() {
        return m_91087_().f_91066_.fancyGraphics;
    }

    /** Opens a screen (sized to the window), or closes the open one with null. */
    public void m_91152_(Screen screen) {
        // Unlike Minecraft, the old screen is not told it closed, and null with no level does not
        // open the title screen.
        this.f_91080_ = screen;
        if (screen != null) {
            screen.init(this, this.window.m_85445_(), this.window.m_85446_());
        }
    }

    public SoundManager m_91106_() {
        return this.soundManager;
    }

    public MusicManager m_91397_() {
        return this.musicManager;
    }

    /** How far the current frame is between the last tick and the next, 0 to 1. */
    public float m_91296_() {
        // Never updated here, so this stays 0; in the game it changes every frame.
        return this.partialTick;
    }

    /** Forge's name for the same partial tick. */
    public float getPartialTick() {
        return this.partialTick;
    }

    public RenderBuffers m_91269_() {
        if (this.renderBuffers == null) {
            this.renderBuffers = new RenderBuffers();
        }
        return this.renderBuffers;
    }

    /** The baked model layers. */
    public EntityModelSet m_167973_() {
        if (this.entityModels == null) {
            this.entityModels = new EntityModelSet();
        }
        return this.entityModels;
    }

    public EntityRenderDispatcher m_91290_() {
        if (this.entityRenderDispatcher == null) {
            this.entityRenderDispatcher = new EntityRenderDispatcher();
        }
        return this.entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        if (this.blockEntityRenderDispatcher == null) {
            this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
        }
        return this.blockEntityRenderDispatcher;
    }

    public BlockRenderDispatcher m_91289_() {
        if (this.blockRenderer == null) {
            this.blockRenderer = new BlockRenderDispatcher();
        }
        return this.blockRenderer;
    }

    /** The baked models. */
    public ModelManager m_91304_() {
        if (this.modelManager == null) {
            this.modelManager = new ModelManager();
        }
        return this.modelManager;
    }

    /** Stand-in API: the game's own renderer for items drawn by code. */
    public BlockEntityWithoutLevelRenderer itemStackRenderer() {
        if (this.itemStackRenderer == null) {
            this.itemStackRenderer = new BlockEntityWithoutLevelRenderer(m_167982_(), m_167973_());
        }
        return this.itemStackRenderer;
    }

    /** Stand-in API: the camera. */
    public Camera camera() {
        return this.camera;
    }

    /** Stand-in API: the particle engine. */
    public ParticleEngine particleEngine() {
        return this.particleEngine;
    }

    /** Stand-in API: enters a level with a local player, or leaves it with (null, null). */
    public void setLevel(ClientLevel level, LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.f_91077_ = null;
        this.particleEngine.clear();
        this.soundManager.stopAll();
        if (player != null) {
            this.camera.follow(player);
        }
    }

    /**
     * Stand-in API: the client joins the world of a server player of this JVM: a client level
     * mirroring the player's server level, and a local player mirroring the player.
     */
    public LocalPlayer connect(Player serverPlayer) {
        if (!(serverPlayer.m_9236_() instanceof ServerLevel serverLevel)) {
            throw new IllegalArgumentException("the player is not in a server level: " + serverPlayer);
        }
        ClientLevel level = new ClientLevel(serverLevel);
        LocalPlayer player = new LocalPlayer(level, serverPlayer);
        setLevel(level, player);
        return player;
    }

    /**
     * Stand-in API: one client tick: ClientTickEvent START; when the mirrored server player has moved
     * to another level the client follows it there; the level ticks (client-side block-entity tickers
     * and block animations) and the player catches up with the server; sounds and particles tick;
     * the camera follows the player; ClientTickEvent END.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (this.f_91074_ != null && this.f_91073_ != null
                && this.f_91074_.source().m_9236_() instanceof ServerLevel serverLevel
                && serverLevel != this.f_91073_.server()) {
            connect(this.f_91074_.source());
        }
        if (this.f_91073_ != null) {
            this.f_91073_.tick();
        }
        if (this.f_91074_ != null) {
            this.f_91074_.syncFromServer();
            this.camera.follow(this.f_91074_);
        }
        pick();
        this.soundManager.tick();
        this.particleEngine.tick();
        this.clientTicks++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Stand-in API: works out what the crosshair points at: the ray from the player's eyes along its
     * look, REACH blocks long, stops at the first block outline; an entity (other than the player)
     * whose box the ray enters before that wins. Null without a level or player.
     */
    public void pick() {
        if (this.f_91073_ == null || this.f_91074_ == null) {
            this.f_91077_ = null;
            return;
        }
        Vec3 eye = this.f_91074_.m_146892_();
        Vec3 end = eye.m_82549_(this.f_91074_.m_20252_(1.0F).m_82490_(REACH));
        HitResult hit = this.f_91073_.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, this.f_91074_));
        double nearest = hit.m_6662_() == HitResult.Type.MISS ? REACH * REACH : eye.m_82557_(hit.m_82450_());
        Entity self = this.f_91074_.source();
        Entity shown = this.f_91074_;
        AABB span = new AABB(eye.f_82479_, eye.f_82480_, eye.f_82481_, end.f_82479_, end.f_82480_, end.f_82481_);
        for (Entity entity : this.f_91073_.m_6443_(Entity.class, span.m_82400_(1.0D),
                e -> e != self && e != shown)) {
            Optional<Vec3> entered = entity.m_20191_().clip(eye, end);
            // Any entity within REACH can win here; in survival Minecraft an entity farther than 3
            // blocks gives a miss.
            if (entered.isPresent() && eye.m_82557_(entered.get()) < nearest) {
                nearest = eye.m_82557_(entered.get());
                hit = new EntityHitResult(entity, entered.get());
            }
        }
        this.f_91077_ = hit;
    }

    /**
     * Stand-in API: draws the HUD and the open screen onto a fresh canvas of the GUI-scaled window
     * size: for each HUD overlay in order, RenderGuiOverlayEvent.Pre and, unless cancelled, Post
     * (the overlays' own pixels are not drawn). Returns the canvas with what was drawn.
     */
    public GuiGraphics renderGui(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(this.window.m_85445_(), this.window.m_85446_());
        if (this.f_91073_ != null && this.f_91074_ != null) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(this.window, graphics,
                        this.partialTick, overlay.type()))) {
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(this.window, graphics,
                            this.partialTick, overlay.type()));
                }
            }
        }
        if (this.f_91080_ != null) {
            this.f_91080_.m_88315_(graphics, mouseX, mouseY, this.partialTick);
        }
        return graphics;
    }
}
