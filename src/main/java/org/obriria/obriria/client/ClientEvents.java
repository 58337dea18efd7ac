/*
 * Client-side handlers for the mod, split between two nested subscriber classes. ModBus runs once
 * during mod loading. It registers the key mapping, entity and block entity renderers, model
 * layers, extra item models, render layers, particle providers, dimension effects and the config
 * screen. ForgeBus reacts to game ticks, input events and render passes, and its handlers share
 * static state: tick handlers advance the void ray hand reach and the returning edge charge, and
 * render handlers read those values to pose arms in first and third person. Input handlers decide
 * whether a use click becomes a grimoire cast or a returning edge charge, and send the matching
 * packet through ModNetwork.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.lang.reflect.Method;
import java.util.Random;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.lwjgl.glfw.GLFW;
import org.obriria.obriria.OblivionGates;
import org.obriria.obriria.entity.MagicEffectInstance;
import org.obriria.obriria.entity.VoidRayChannel;
import org.obriria.obriria.item.HollowWraithGrimoireItem;
import org.obriria.obriria.item.StructureEditorWandItem;
import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.network.GrimoireCastPacket;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.network.PhaseStepPacket;
import org.obriria.obriria.network.ReturningEdgeChargePacket;
import org.obriria.obriria.network.VoidRayStopPacket;
import org.obriria.obriria.registry.ModBlockEntities;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModEnchantments;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;
import org.obriria.obriria.world.ModDimensions;

/**
 * Only a holder for the two nested subscriber classes; every handler is static, and the private
 * constructor at the end stops instances from being made.
 */
public final class ClientEvents {
    /**
     * Registered on the mod event bus and only on the client side, so these handlers fire during
     * loading and registration rather than every tick or frame.
     */
    @Mod.EventBusSubscriber(modid = "obriria", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBus {
        /**
         * Defaults to the V key in the obriria controls category; spellInput polls this mapping
         * every client tick and sends one PhaseStepPacket per press it reports.
         */
        public static final KeyMapping PHASE_STEP = new KeyMapping("key.obriria.phase_step",
                GLFW.GLFW_KEY_V, "key.categories.obriria");

        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            // The mapping must be registered here before spellInput polls it; an unregistered
            // mapping is unknown to the game's controls.
            event.register(PHASE_STEP);
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            // Each block entity type is paired with its renderer's constructor, which the game
            // calls with a context when it builds renderers.
            event.registerBlockEntityRenderer(ModBlockEntities.SIGIL_PEDESTAL.get(), SigilPedestalRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.GORE_CHEST.get(), GoreChestRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.RUNE_PILLAR.get(), RunePillarRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.RIFT_PORTAL.get(), RiftPortalRenderer::new);
            // Each model is baked from its LAYER through the context, so that layer must also be
            // registered in modelLayers, or baking it here fails. The CustomRiftMobRenderer
            // overloads differ: this one and RIFT_MAGE pass a full texture ResourceLocation, while
            // DREAD_KNIGHT and CINDERLING pass a short name string.
            event.registerEntityRenderer(ModEntities.ASH_WRAITH.get(),
                    context -> new CustomRiftMobRenderer<>(context,
                            new SuppliedMobModels.AshWraith(context.m_174023_(SuppliedMobModels.AshWraith.LAYER)),
                            new ResourceLocation("obriria", "textures/entity/ash_wraith.png"), 0.5F, false, true));
            // DREAD_KNIGHT is drawn with the ArmoredDreadKnight model and the name
            // "armored_inferno_knight", not with the DreadKnight model, which RIFT_MAGE uses
            // below.
            event.registerEntityRenderer(ModEntities.DREAD_KNIGHT.get(),
                    context -> new CustomRiftMobRenderer<>(context,
                            new SuppliedMobModels.ArmoredDreadKnight(
                                    context.m_174023_(SuppliedMobModels.ArmoredDreadKnight.LAYER)),
                            "armored_inferno_knight", 0.75F));
            event.registerEntityRenderer(ModEntities.CINDERLING.get(),
                    context -> new CustomRiftMobRenderer<>(context,
                            new SuppliedMobModels.Cinderling(context.m_174023_(SuppliedMobModels.Cinderling.LAYER)),
                            "cinderling", 0.3F, true));
            // RIFT_MAGE reuses the DreadKnight model and the dread_knight texture, so changing
            // either one also changes how this mob looks.
            event.registerEntityRenderer(ModEntities.RIFT_MAGE.get(),
                    context -> new CustomRiftMobRenderer<>(context,
                            new SuppliedMobModels.DreadKnight(context.m_174023_(SuppliedMobModels.DreadKnight.LAYER)),
                            new ResourceLocation("obriria", "textures/entity/dread_knight.png"), 0.5F, false));
            event.registerEntityRenderer(ModEntities.DEADLANDS_LIGHTNING.get(), DeadlandsLightningRenderer::new);
            event.registerEntityRenderer(ModEntities.INFERNAL_BEAM.get(), InfernalBeamRenderer::new);
            event.registerEntityRenderer(ModEntities.ARCANE_FIELD.get(), ArcaneFieldRenderer::new);
            event.registerEntityRenderer(ModEntities.MOLTEN_RELIC.get(), MoltenRelicRenderer::new);
            event.registerEntityRenderer(ModEntities.CINDER_CHUNK.get(), CinderChunkRenderer::new);
            event.registerEntityRenderer(ModEntities.MAGIC_EFFECT.get(), MagicEffectRenderer::new);
            event.registerEntityRenderer(ModEntities.SPELL_PROJECTILE.get(), SpellProjectileRenderer::new);
            // GROUND_SUMMON_EFFECT is given InvisibleEffectRenderer rather than a visible model
            // renderer.
            event.registerEntityRenderer(ModEntities.GROUND_SUMMON_EFFECT.get(), InvisibleEffectRenderer::new);
            event.registerEntityRenderer(ModEntities.SIGIL_STONE_TARGET.get(), SigilStoneTargetRenderer::new);
            event.registerEntityRenderer(ModEntities.SPECTRAL_BLADE.get(), SpectralBladeRenderer::new);
            event.registerEntityRenderer(ModEntities.VOID_SINGULARITY.get(), VoidSingularityRenderer::new);
            event.registerEntityRenderer(ModEntities.VOID_RAY_CHANNEL.get(), VoidRayChannelRenderer::new);
            event.registerEntityRenderer(ModEntities.RETURNING_WEAPON.get(), ReturningWeaponRenderer::new);
            event.registerEntityRenderer(ModEntities.INFERNAL_BOMB.get(), InfernalBombRenderer::new);
            event.registerEntityRenderer(ModEntities.FALLEN_REMAINS.get(), FallenRemainsRenderer::new);
            // Cadets and gatewardens share one renderer class and differ only in the name string
            // passed to it.
            event.registerEntityRenderer(ModEntities.CADET.get(), context -> new CadetRenderer<>(context, "cadet"));
            event.registerEntityRenderer(ModEntities.GATEWARDEN.get(), context -> new CadetRenderer<>(context, "gatewarden"));
            event.registerEntityRenderer(ModEntities.LAVA_LEVIATHAN.get(), LavaLeviathanRenderer::new);
        }

        @SubscribeEvent
        public static void modelLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // Supplies a layer definition for every LAYER that the renderers above and
            // InfernoKnightArmorModel bake; the two lists must stay in step.
            event.registerLayerDefinition(SuppliedMobModels.AshWraith.LAYER,
                    SuppliedMobModels.AshWraith::layerDefinition);
            event.registerLayerDefinition(SuppliedMobModels.DreadKnight.LAYER,
                    SuppliedMobModels.DreadKnight::layerDefinition);
            event.registerLayerDefinition(SuppliedMobModels.ArmoredDreadKnight.LAYER,
                    SuppliedMobModels.ArmoredDreadKnight::layerDefinition);
            event.registerLayerDefinition(SuppliedMobModels.Cinderling.LAYER,
                    SuppliedMobModels.Cinderling::layerDefinition);
            event.registerLayerDefinition(InfernoKnightArmorModel.LAYER,
                    InfernoKnightArmorModel::layerDefinition);
        }

        @SubscribeEvent
        public static void additionalModels(ModelEvent.RegisterAdditional event) {
            // Registers ten extra models by name, so they are loaded even though they are not
            // wired to an item here. For example, kind "sword" with tier 2 gives
            // obriria:item/dusty_sword_2, and the loops cover tiers 0 to 4 for both kinds.
            for (String kind : new String[] { "sword", "pickaxe" }) {
                for (int tier = 0; tier < 5; tier++) {
                    event.register(new ResourceLocation("obriria", "item/dusty_" + kind + "_" + tier));
                }
            }
        }

        @SubscribeEvent
        public static void addMagicLayers(EntityRenderersEvent.AddLayers event) {
            // Walks every registered entity type and adds the glow layer to its renderer;
            // addMagicLayer skips renderers that are not living renderers.
            for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES) {
                addMagicLayer(event.getEntityRenderer(type));
            }
            // Player renderers are held per skin, not per entity type, so each skin's
            // PlayerRenderer gets the glow layer and also a PlayerMagicArmLayer built from the
            // event's entity models.
            for (String skin : event.getSkins()) {
                PlayerRenderer player = event.getPlayerSkin(skin);
                addMagicLayer(player);
                player.m_115326_(new PlayerMagicArmLayer(player, event.getEntityModels()));
            }
        }

        /**
         * Only LivingEntityRenderer supports layers. The glow layer receives a lambda that asks
         * the same renderer for its texture through m_5478_, the same call renderMagicOffhand uses
         * to scroll the arm's own skin.
         */
        private static void addMagicLayer(EntityRenderer<?> renderer) {
            if (renderer instanceof LivingEntityRenderer living) {
                living.m_115326_(new MagicGlowLayer<>(living, entity -> living.m_5478_(entity)));
            }
        }

        @SubscribeEvent
        public static void particles(RegisterParticleProvidersEvent event) {
            // All nine particle types share DeadlandsParticle.Provider; registerSpriteSet hands
            // each provider the sprites listed for that particle, which is what makes them look
            // different.
            event.registerSpriteSet(ModParticles.MOLTEN_SPLAT.get(), DeadlandsParticle.Provider::new);
            event.registerSpriteSet(ModParticles.EMBER_STREAK.get(), DeadlandsParticle.Provider::new);
            event.registerSpriteSet(ModParticles.SPECTRAL_WISP.get(), DeadlandsParticle.Provider::new);
            event.registerSpriteSet(ModParticles.RIFT_RUNE.get(), DeadlandsParticle.Provider::new);
            event.registerSpriteSet(ModParticles.SIGIL_SPARK.get(), DeadlandsParticle.Provider::new);
            event.registerSpriteSet(ModParticles.PORTAL_MOTE.get(), DeadlandsParticle.Provider::new);
            event.registerSpriteSet(ModParticles.INFERNAL_FLAME.get(), DeadlandsParticle.Provider::new);
            event.registerSpriteSet(ModParticles.SLAM_DEBRIS.get(), DeadlandsParticle.Provider::new);
            event.registerSpriteSet(ModParticles.MISSILE_GLOW.get(), DeadlandsParticle.Provider::new);
        }

        @SubscribeEvent
        public static void dimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
            // DeadlandsEffects is keyed by obriria:deadlands; a dimension type naming that effects
            // id gets its sky and fog behaviour.
            event.register(new ResourceLocation("obriria", "deadlands"), new DeadlandsEffects());
        }

        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // enqueueWork runs the body on the main thread after parallel setup, because client
            // setup handlers from different mods can run concurrently.
            event.enqueueWork(() -> {
                // The rift portal uses the m_110466_ render type, while all the other listed
                // blocks share m_110463_.
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.RIFT_PORTAL.get(), RenderType.m_110466_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.SIGIL_PEDESTAL.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.BLOODGRASS.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.HANGING_CHAIN.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.SPIKE_CAGE.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.TORN_BANNER.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.ENEMY_SPAWNER.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.PHASE_TORCH.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.PHASE_TORCH_WALL.get(), RenderType.m_110463_());
                // Registers a factory so the mod list's config button opens OblivionConfigScreen,
                // with the calling screen passed in as its parent.
                ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                        () -> new ConfigScreenHandler.ConfigScreenFactory(
                                (client, parent) -> new OblivionConfigScreen(parent)));
            });
        }
    }

    /**
     * With no bus given, this class listens on the game event bus, again only on the client; every
     * field below is static state shared by its handlers.
     */
    @Mod.EventBusSubscriber(modid = "obriria", value = Dist.CLIENT)
    public static final class ForgeBus {
        /**
         * Latched once a VoidRayStopPacket is sent for the current release, so the stop is sent
         * only once until use is held again or channeling ends.
         */
        private static boolean voidRayReleaseSent;
        /**
         * Blend factor from 0 to 1 for the raised casting hand, moved at most 0.16 per tick by
         * stopVoidRayOnRelease. The previous tick's value is kept so render code can interpolate
         * with the partial tick.
         */
        private static float voidRayHandReach;
        private static float previousVoidRayHandReach;
        /**
         * State of the use key on the previous tick, used to detect the tick on which a press
         * begins.
         */
        private static boolean useWasDown;
        /**
         * Set when either stopVoidRayOnRelease or grimoireRightClick sends a GrimoireCastPacket,
         * and cleared once use is released, so one press casts at most once through the fallback
         * path.
         */
        private static boolean grimoireCastSentThisPress;
        /**
         * Pairs with previousLeftArmPose so restoreThirdPersonCastingArm can put back whatever
         * pose was in f_102815_ before the grimoire pose replaced it.
         */
        private static boolean castingArmPoseApplied;
        private static HumanoidModel.ArmPose previousLeftArmPose;
        /**
         * Charge state for the returning edge: returningEdgeChargeInput starts it, and
         * tickReturningEdgeCharge counts it up to 20 and ends it with a release or cancel packet.
         */
        private static boolean returningEdgeCharging;
        private static int returningEdgeChargeTicks;
        private static InteractionHand returningEdgeChargeHand;
        /**
         * Records whether a charge pose was installed, on which side, and what it replaced, so
         * restoreThirdPersonCastingArm can undo exactly that change.
         */
        private static boolean returningChargePoseApplied;
        private static boolean returningChargePoseRight;
        private static HumanoidModel.ArmPose previousReturningChargePose;
        /**
         * Created as a pose that is not two-handed. Charge reaches 1 after 20 ticks: at 10 ticks
         * it is 0.5, so f_104203_ starts from -1.2 - 0.625 = -1.825 before the f_102808_ term and
         * the pulse are added. The pulse is scaled by charge, so it is zero at the start. mirror
         * flips the sideways terms for the left arm.
         */
        private static final HumanoidModel.ArmPose RETURNING_EDGE_CHARGE_POSE =
                HumanoidModel.ArmPose.create("OBLIVION_RETURNING_EDGE_CHARGE", false, (model, entity, side) -> {
                    float charge = Mth.m_14036_(returningEdgeChargeTicks / 20.0F, 0.0F, 1.0F);
                    ModelPart arm = side == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
                    float mirror = side == HumanoidArm.RIGHT ? 1.0F : -1.0F;
                    float pulse = Mth.m_14031_((entity.f_19797_ + charge) * 0.45F) * 0.025F * charge;
                    arm.f_104203_ = -1.2F - charge * 1.25F + model.f_102808_.f_104203_ * 0.22F + pulse;
                    arm.f_104204_ = model.f_102808_.f_104204_ * 0.35F + mirror * (0.12F + charge * 0.18F);
                    arm.f_104205_ = mirror * (0.04F + charge * 0.22F);
                });
        /**
         * Blends the arm between an idle pose and a cast pose by voidRayHandReach. At reach 0.5,
         * with f_102808_ unrotated and both sines at zero, f_104203_ is halfway between -0.72 and
         * -1.22, which is -0.97. The transform always writes f_102812_, whatever side it is given;
         * poseThirdPersonCastingArm installs it only in the f_102815_ slot.
         */
        private static final HumanoidModel.ArmPose GRIMOIRE_LEFT_ARM_POSE = HumanoidModel.ArmPose.create(
                "OBLIVION_GRIMOIRE_LEFT", false, (model, entity, side) -> {
                    float reach = voidRayHandReach;
                    float time = entity.f_19797_;
                    float idleBob = Mth.m_14031_(time * 0.11F) * 0.025F;
                    float castingPulse = Mth.m_14031_(time * 0.52F) * 0.045F * reach;
                    float idleX = -0.72F + model.f_102808_.f_104203_ * 0.62F + idleBob;
                    float idleY = -0.18F + model.f_102808_.f_104204_ * 0.72F;
                    float castX = -1.22F + model.f_102808_.f_104203_ * 0.42F + castingPulse;
                    float castY = -0.40F + model.f_102808_.f_104204_ * 0.58F;
                    model.f_102812_.f_104203_ = Mth.m_14179_(reach, idleX, castX);
                    model.f_102812_.f_104204_ = Mth.m_14179_(reach, idleY, castY);
                    model.f_102812_.f_104205_ = Mth.m_14179_(reach, -0.08F, -0.17F - castingPulse * 0.55F);
                });
        /**
         * Absolute game times for the next Deadlands sounds; 0 means not scheduled yet, and
         * redStorm resets all three to 0 whenever the player is outside the Deadlands.
         */
        private static long nextAmbienceTick;
        private static long nextScreamTick;
        private static long nextHazeSoundTick;

        /**
         * Runs at the end of each client tick. It eases the casting hand, turns a fresh use press
         * into a fallback grimoire cast, records void ray charge and sends a single stop packet
         * when use is released during channeling.
         */
        @SubscribeEvent
        public static void stopVoidRayOnRelease(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft minecraft = Minecraft.m_91087_();
            // The old value is stored before the update so renderMagicOffhand can interpolate
            // between the two ticks.
            previousVoidRayHandReach = voidRayHandReach;
            // The hand target is 1 only while grimoire time remains, the grimoire color is one of
            // the casting-hand colors and use is held; otherwise it is 0.
            boolean castingHandActive = ClientGrimoireState.remainingTicks() > 0
                    && usesCastingHand(ClientGrimoireState.color());
            float handTarget = castingHandActive && minecraft.f_91066_.f_92095_.m_90857_() ? 1.0F : 0.0F;
            // The step is clamped to ±0.16, so a full raise from 0 takes seven ticks: 0.16, 0.32,
            // up to 0.96, then 1.0. This update runs before the player check, so the reach also
            // settles with no player loaded.
            voidRayHandReach += Mth.m_14036_(handTarget - voidRayHandReach, -0.16F, 0.16F);
            // Without a player or level the input latches are cleared, so a stale held state
            // cannot count as a fresh press after rejoining.
            if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
                voidRayReleaseSent = false;
                useWasDown = false;
                grimoireCastSentThisPress = false;
                return;
            }
            boolean useDown = minecraft.f_91066_.f_92095_.m_90857_();
            // Releasing use re-arms the per-press cast latch.
            if (!useDown) grimoireCastSentThisPress = false;
            // Acts only on the tick a press begins; holding the key does not repeat this block.
            if (useDown && !useWasDown) {
                boolean active = ClientGrimoireState.remainingTicks() > 0;
                boolean castable = active && hasCastableAbility();
                boolean entityTarget = minecraft.f_91077_ instanceof EntityHitResult;
                boolean interactable = targetsInteractableBlock(minecraft);
                boolean heldUse = heldItemConsumesUse(minecraft.f_91074_.m_21205_());
                boolean offhandBook = minecraft.f_91074_.m_21206_().m_41720_() instanceof HollowWraithGrimoireItem;
                // Logs every input that decides the outcome, at info level, on each press edge.
                OblivionGates.LOGGER.info("[Grimoire input] use edge: active={}, castable={}, ticks={}, color=#{}, screen={}, hit={}, interactable={}, mainHand={}, heldConsumesUse={}, offHand={}, offhandGrimoire={}, alreadySent={}",
                        active, castable, ClientGrimoireState.remainingTicks(),
                        Integer.toHexString(ClientGrimoireState.color()),
                        minecraft.f_91080_ == null ? "none" : minecraft.f_91080_.getClass().getSimpleName(),
                        minecraft.f_91077_ == null ? "none" : minecraft.f_91077_.m_6662_(),
                        interactable,
                        minecraft.f_91074_.m_21205_().m_41720_(),
                        heldUse,
                        minecraft.f_91074_.m_21206_().m_41720_(),
                        offhandBook,
                        grimoireCastSentThisPress);
                // Casts only when nothing else claims the click: no screen is open, a castable
                // spell is active, there is no entity target or interactable block, the main hand
                // item does not consume use, there is no off-hand grimoire and no returning edge
                // charge is running. grimoireRightClick sets the same latch, so a press it already
                // turned into a cast is not sent a second time here.
                if (!grimoireCastSentThisPress && !returningEdgeCharging
                        && minecraft.f_91080_ == null
                        && castable
                        && !entityTarget && !interactable && !heldUse
                        && !offhandBook) {
                    // m_6144_ of the player is passed as the packet's flag and logged as
                    // "secondary".
                    ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(minecraft.f_91074_.m_6144_()));
                    grimoireCastSentThisPress = true;
                    OblivionGates.LOGGER.info("[Grimoire input] sent empty-space cast packet (secondary={})",
                            minecraft.f_91074_.m_6144_());
                } else {
                    OblivionGates.LOGGER.info("[Grimoire input] fallback rejected: sent={}, screen={}, active={}, castable={}, entityTarget={}, interactable={}, heldUse={}, offhandGrimoire={}",
                            grimoireCastSentThisPress, minecraft.f_91080_ != null, active, castable,
                            entityTarget, interactable, heldUse, offhandBook);
                }
            }
            // Recorded after the edge check, so the next tick compares against this tick's state.
            useWasDown = useDown;
            // Channeling means at least one VoidRayChannel within 4 blocks of the player's
            // bounding box is owned by the player and is not powered.
            boolean channeling = !minecraft.f_91073_.m_6443_(VoidRayChannel.class,
                    minecraft.f_91074_.m_20191_().m_82400_(4.0),
                    ray -> ray.isOwnedBy(minecraft.f_91074_) && !ray.powered()).isEmpty();
            if (channeling) {
                // Spent charge is the largest ray age, capped at 80. For rays aged 35 and 120 that
                // is max(35, 80) = 80. It is stored in ClientGrimoireState every channeling tick.
                int spent = minecraft.f_91073_.m_6443_(VoidRayChannel.class,
                        minecraft.f_91074_.m_20191_().m_82400_(4.0),
                        ray -> ray.isOwnedBy(minecraft.f_91074_) && !ray.powered()).stream()
                        .mapToInt(ray -> Math.min(80, ray.f_19797_)).max().orElse(0);
                ClientGrimoireState.retainVoidRayCharge(spent);
            }
            // On release during channeling, the stop packet is sent once and the latch holds it
            // back on later ticks. The else branch is the exact opposite of this condition, so the
            // latch clears as soon as channeling ends or use is held again.
            if (channeling && !minecraft.f_91066_.f_92095_.m_90857_()) {
                if (!voidRayReleaseSent) {
                    int spent = minecraft.f_91073_.m_6443_(VoidRayChannel.class,
                            minecraft.f_91074_.m_20191_().m_82400_(4.0),
                            ray -> ray.isOwnedBy(minecraft.f_91074_) && !ray.powered()).stream()
                            .mapToInt(ray -> Math.min(80, ray.f_19797_)).max().orElse(0);
                    ClientGrimoireState.retainVoidRayCharge(spent);
                    ModNetwork.CHANNEL.sendToServer(new VoidRayStopPacket());
                }
                voidRayReleaseSent = true;
            } else if (!channeling || minecraft.f_91066_.f_92095_.m_90857_()) {
                voidRayReleaseSent = false;
            }
        }

        /**
         * HIGH priority puts this ahead of grimoireRightClick. Once it cancels the event,
         * normal-priority handlers that do not receive cancelled events skip it, so the click
         * cannot also become a grimoire cast.
         */
        @SubscribeEvent(priority = EventPriority.HIGH)
        public static void returningEdgeChargeInput(InputEvent.InteractionKeyMappingTriggered event) {
            // Only use clicks are handled, and nothing happens while a screen is open.
            if (!event.isUseItem()) return;
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) return;
            InteractionHand hand = event.getHand();
            // If the event's hand lacks either enchantment, the main hand is tried first and then
            // the off hand. For example, an off-hand event with a RIFT_RECALL item in the main
            // hand charges with MAIN_HAND; with neither hand enchanted the event is left alone.
            if (hand == null || !hasReturningEdge(minecraft.f_91074_.m_21120_(hand))) {
                if (hasReturningEdge(minecraft.f_91074_.m_21205_())) hand = InteractionHand.MAIN_HAND;
                else if (hasReturningEdge(minecraft.f_91074_.m_21206_())) hand = InteractionHand.OFF_HAND;
                else return;
            }
            ItemStack held = minecraft.f_91074_.m_21120_(hand);
            // When m_36335_().m_41519_ reports the held item, the click passes through unchanged
            // and no charge begins.
            if (minecraft.f_91074_.m_36335_().m_41519_(held.m_41720_())) return;
            // Cancelled without a swing even while a charge is already running, so repeated
            // triggers during a hold never reach the normal item use.
            event.setCanceled(true);
            event.setSwingHand(false);
            // Only the first trigger of a hold resets the counter and sends START; later triggers
            // stop here.
            if (returningEdgeCharging) return;
            returningEdgeCharging = true;
            returningEdgeChargeTicks = 0;
            returningEdgeChargeHand = hand;
            ModNetwork.CHANNEL.sendToServer(new ReturningEdgeChargePacket(ReturningEdgeChargePacket.Action.START, hand));
        }

        /**
         * Each END tick of a charge either counts up while the hold is still valid, or ends the
         * charge and tells the server how it ended.
         */
        @SubscribeEvent
        public static void tickReturningEdgeCharge(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END || !returningEdgeCharging) return;
            Minecraft minecraft = Minecraft.m_91087_();
            // The charge stays valid only while the player and level exist, no screen is open and
            // the charging hand still holds an enchanted item.
            boolean valid = minecraft.f_91074_ != null && minecraft.f_91073_ != null && minecraft.f_91080_ == null
                    && returningEdgeChargeHand != null
                    && hasReturningEdge(minecraft.f_91074_.m_21120_(returningEdgeChargeHand));
            if (valid && minecraft.f_91066_.f_92095_.m_90857_()) {
                // Capped at 20, which is the point where both charge poses reach full charge.
                returningEdgeChargeTicks = Math.min(20, returningEdgeChargeTicks + 1);
                return;
            }
            // Releasing use while valid sends RELEASE. Any invalid state, such as an open screen
            // or a swapped item, sends CANCEL. With no player, the state is just cleared and
            // nothing is sent.
            if (minecraft.f_91074_ != null && returningEdgeChargeHand != null) {
                ReturningEdgeChargePacket.Action action = valid ? ReturningEdgeChargePacket.Action.RELEASE
                        : ReturningEdgeChargePacket.Action.CANCEL;
                ModNetwork.CHANNEL.sendToServer(new ReturningEdgeChargePacket(action, returningEdgeChargeHand));
            }
            returningEdgeCharging = false;
            returningEdgeChargeTicks = 0;
            returningEdgeChargeHand = null;
        }

        /**
         * Empty stacks never count; otherwise the stack counts when m_44843_ gives a level above
         * zero for either RETURNING_EDGE or RIFT_RECALL.
         */
        private static boolean hasReturningEdge(ItemStack stack) {
            return !stack.m_41619_() && (EnchantmentHelper.m_44843_(
                    ModEnchantments.RETURNING_EDGE.get(), stack) > 0
                    || EnchantmentHelper.m_44843_(
                    ModEnchantments.RIFT_RECALL.get(), stack) > 0);
        }

        /**
         * The grimoire color works as a spell identifier here: only these six exact RGB values get
         * the raised casting hand, and any other value, 0 included, returns false.
         */
        static boolean usesCastingHand(int color) {
            return color == 0x9a22ff
                    || color == 0xf08028
                    || color == 0xff4518
                    || color == 0xb050ff
                    || color == 0x48106e
                    || color == 0xd040ff;
        }

        /**
         * Decides castability from the spell id cached in ClientGrimoireState, not from the held
         * item.
         */
        static boolean hasCastableAbility() {
            return HollowWraithGrimoireItem.isCastableSpell(ClientGrimoireState.spellId());
        }

        /**
         * During the main-hand pass, draws the arm opposite the main arm as a glowing casting
         * hand. This happens only while a casting-hand grimoire is active and the off hand is
         * empty.
         */
        @SubscribeEvent
        public static void renderMagicOffhand(RenderHandEvent event) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (event.getHand() != InteractionHand.MAIN_HAND
                    || minecraft.f_91074_ == null
                    || ClientGrimoireState.remainingTicks() <= 0
                    || !usesCastingHand(ClientGrimoireState.color())
                    || !minecraft.f_91074_.m_21206_().m_41619_()) {
                return;
            }
            PlayerRenderer renderer = (PlayerRenderer) minecraft.m_91290_()
                    .m_114382_(minecraft.f_91074_);
            PoseStack pose = event.getPoseStack();
            pose.m_85836_();

            // The drawn arm is the one opposite the main arm: a right-handed player gets the left
            // arm, and side becomes -1 to mirror every offset.
            boolean left = minecraft.f_91074_.m_5737_() == HumanoidArm.RIGHT;
            float side = left ? -1.0F : 1.0F;
            float reach = Mth.m_14179_(event.getPartialTick(), previousVoidRayHandReach, voidRayHandReach);
            // Smoothstep, 3r² - 2r³, eases the start and end of the raise. For example, r = 0.25
            // becomes 0.0625 × 2.5 = 0.15625, while r = 0.5 stays 0.5.
            reach = reach * reach * (3.0F - 2.0F * reach);

            // Vanilla first-person arm transform, raised and pulled forward as the cast reaches out.
            pose.m_252880_(side * (0.64000005F - reach * 0.09F),
                    -0.60F + reach * 0.08F,
                    -0.71999997F - reach * 0.12F);
            // At full reach this rotation gains 12 degrees and the next one adds -10 degrees; the
            // fixed steps after it place the arm model the same way in both arms.
            pose.m_252781_(Axis.f_252436_.m_252977_(side * (45.0F + reach * 12.0F)));
            pose.m_252781_(Axis.f_252529_.m_252977_(-reach * 10.0F));
            pose.m_252880_(-side, 3.6F, 3.5F);
            pose.m_252781_(Axis.f_252403_.m_252977_(side * 120.0F));
            pose.m_252781_(Axis.f_252529_.m_252977_(200.0F));
            pose.m_252781_(Axis.f_252436_.m_252977_(side * -135.0F));
            pose.m_252880_(side * 5.6F, 0.0F, 0.0F);

            PlayerModel<AbstractClientPlayer> playerModel = renderer.m_7200_();
            ModelPart arm = left ? playerModel.f_102812_ : playerModel.f_102811_;
            ModelPart sleeve = left ? playerModel.f_103374_ : playerModel.f_103375_;
            // The PlayerRenderer and its model are shared with every other render of that skin, so
            // the arm and sleeve poses and the arm pose slot are saved here and put back at the
            // end of the method.
            PartPose savedArmPose = arm.m_171308_();
            PartPose savedSleevePose = sleeve.m_171308_();
            HumanoidModel.ArmPose savedHumanoidPose = left ? playerModel.f_102815_ : playerModel.f_102816_;

            // Clearing the pose to EMPTY and resetting both parts stops third-person poses, such
            // as GRIMOIRE_LEFT_ARM_POSE, from leaking into the first-person arm.
            if (left) playerModel.f_102815_ = HumanoidModel.ArmPose.EMPTY;
            else playerModel.f_102816_ = HumanoidModel.ArmPose.EMPTY;
            arm.m_233569_();
            sleeve.m_233569_();
            // m_117813_ draws the left arm and m_117770_ the right, each setting that arm's
            // first-person pose as it draws.
            if (left) {
                renderer.m_117813_(pose, event.getMultiBufferSource(), event.getPackedLight(),
                        minecraft.f_91074_);
            } else {
                renderer.m_117770_(pose, event.getMultiBufferSource(), event.getPackedLight(),
                        minecraft.f_91074_);
            }
            // The pose the arm render left behind is captured, the parts are reset again for the
            // armour arm, and then the capture is restored so the overlays line up with the arm
            // just drawn.
            PartPose firstPersonArmPose = arm.m_171308_();
            arm.m_233569_();
            sleeve.m_233569_();
            // The inferno knight armour arm is drawn only when that chestplate is worn.
            if (minecraft.f_91074_.m_6844_(EquipmentSlot.CHEST).m_150930_(ModItems.INFERNO_KNIGHT_CHESTPLATE.get())) {
                InfernoKnightArmorModel.renderFirstPersonArm(left ? HumanoidArm.LEFT : HumanoidArm.RIGHT,
                        minecraft.f_91074_, pose, event.getMultiBufferSource(), event.getPackedLight());
            }
            arm.m_171322_(firstPersonArmPose);

            float age = minecraft.f_91074_.f_19797_ + event.getPartialTick();
            ResourceLocation glyphs =
                    new ResourceLocation("obriria", "textures/entity/magic_vines.png");
            int magicColor = ClientGrimoireState.color();
            // Unpacks the 0xRRGGBB grimoire color into channels from 0 to 1. For example, 0x9a22ff
            // gives 154/255 ≈ 0.604, 34/255 ≈ 0.133 and 1.0.
            float red = ((magicColor >> 16) & 0xFF) / 255.0F;
            float green = ((magicColor >> 8) & 0xFF) / 255.0F;
            float blue = (magicColor & 0xFF) / 255.0F;
            // The first overlay's alpha rises from 0.16 at rest to 0.34 at full reach.
            float baseAlpha = 0.16F + 0.18F * reach;

            // A slight outward scale keeps the translucent overlays from vanishing inside the arm geometry.
            pose.m_85836_();
            // Pivot values are in model pixels, so dividing by 16 converts them to block units;
            // translating there, scaling and translating back grows the overlay around the arm's
            // pivot rather than the pose origin.
            float overlayX = arm.f_104200_ / 16.0F;
            float overlayY = arm.f_104201_ / 16.0F;
            float overlayZ = arm.f_104202_ / 16.0F;
            pose.m_252880_(overlayX, overlayY, overlayZ);
            pose.m_85841_(1.07F, 1.07F, 1.07F);
            pose.m_252880_(-overlayX, -overlayY, -overlayZ);
            // First pass: the player's own skin, scrolled at a speed that grows with reach and
            // age.
            arm.m_104306_(pose,
                    event.getMultiBufferSource().m_6299_(RenderType.m_110436_(
                            renderer.m_5478_(minecraft.f_91074_),
                            age * (0.016F + 0.031F * reach),
                            -age * (0.010F + 0.021F * reach))),
                    LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_,
                    red, green, blue, baseAlpha);
            // Second pass: the glyph texture, scrolled the opposite way and faster, with alpha
            // rising from 0.10 to 0.44.
            arm.m_104306_(pose,
                    event.getMultiBufferSource().m_6299_(RenderType.m_110436_(glyphs,
                            -age * (0.024F + 0.059F * reach),
                            age * (0.018F + 0.049F * reach))),
                    LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_,
                    red, green, blue, 0.10F + 0.34F * reach);
            // Third pass: the same glyphs without scrolling, so a fixed pattern stays visible
            // under the moving layers.
            arm.m_104306_(pose,
                    event.getMultiBufferSource().m_6299_(RenderType.m_234338_(glyphs)),
                    LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_,
                    red, green, blue, 0.07F + 0.18F * reach);

            // Chestplate wearers also get the armour's own magic overlay, with strength rising
            // from 0.14 to 0.54 with reach.
            if (minecraft.f_91074_.m_6844_(EquipmentSlot.CHEST).m_150930_(ModItems.INFERNO_KNIGHT_CHESTPLATE.get())) {
                InfernoKnightArmorModel.renderMagicArmOverlay(left ? HumanoidArm.LEFT : HumanoidArm.RIGHT,
                        minecraft.f_91074_, pose, event.getMultiBufferSource(), magicColor, age,
                        0.14F + 0.40F * reach);
            }
            // Closes the overlay push; the pop at the end of the method closes the outer one.
            pose.m_85849_();

            arm.m_171322_(savedArmPose);
            sleeve.m_171322_(savedSleevePose);
            if (left) playerModel.f_102815_ = savedHumanoidPose;
            else playerModel.f_102816_ = savedHumanoidPose;
            pose.m_85849_();
        }

        /**
         * For an off-hand grimoire, draws the bare arm behind it using the same swing and equip
         * motion as the vanilla arm. The event is not cancelled, so the held grimoire still
         * renders normally.
         */
        @SubscribeEvent
        public static void renderOffhandGrimoireArm(RenderHandEvent event) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (event.getHand() != InteractionHand.OFF_HAND
                    || minecraft.f_91074_ == null
                    || !(event.getItemStack().m_41720_() instanceof HollowWraithGrimoireItem)) return;

            PlayerRenderer renderer = (PlayerRenderer) minecraft.m_91290_().m_114382_(minecraft.f_91074_);
            boolean left = minecraft.f_91074_.m_5737_() == HumanoidArm.RIGHT;
            float side = left ? -1.0F : 1.0F;
            float swing = event.getSwingProgress();
            // root comes from m_14116_ of swing progress. At swing 0, dx, dy and dz are all 0,
            // leaving the base offset of 0.64 sideways, -0.6 minus 0.6 × equip progress down, and
            // -0.72 forward.
            float root = Mth.m_14116_(swing);
            float dx = -0.3F * Mth.m_14031_(root * 3.1415927F);
            float dy = 0.4F * Mth.m_14031_(root * 6.2831855F);
            float dz = -0.4F * Mth.m_14031_(swing * 3.1415927F);
            PoseStack pose = event.getPoseStack();
            pose.m_85836_();
            pose.m_252880_(side * (dx + 0.64000005F), dy - 0.6F - event.getEquipProgress() * 0.6F, dz - 0.71999997F);
            pose.m_252781_(Axis.f_252436_.m_252977_(side * 45.0F));
            pose.m_252781_(Axis.f_252436_.m_252977_(side * Mth.m_14031_(root * 3.1415927F) * 70.0F));
            pose.m_252781_(Axis.f_252403_.m_252977_(side * Mth.m_14031_(swing * swing * 3.1415927F) * -20.0F));
            pose.m_252880_(-side, 3.6F, 3.5F);
            pose.m_252781_(Axis.f_252403_.m_252977_(side * 120.0F));
            pose.m_252781_(Axis.f_252529_.m_252977_(200.0F));
            pose.m_252781_(Axis.f_252436_.m_252977_(side * -135.0F));
            pose.m_252880_(side * 5.6F, 0.0F, 0.0F);

            // The arm pose is saved, cleared to EMPTY and restored the same way as in
            // renderMagicOffhand, because the model is shared.
            PlayerModel<AbstractClientPlayer> playerModel = renderer.m_7200_();
            ModelPart arm = left ? playerModel.f_102812_ : playerModel.f_102811_;
            ModelPart sleeve = left ? playerModel.f_103374_ : playerModel.f_103375_;
            PartPose savedArmPose = arm.m_171308_();
            PartPose savedSleevePose = sleeve.m_171308_();
            HumanoidModel.ArmPose savedHumanoidPose = left ? playerModel.f_102815_ : playerModel.f_102816_;
            if (left) playerModel.f_102815_ = HumanoidModel.ArmPose.EMPTY;
            else playerModel.f_102816_ = HumanoidModel.ArmPose.EMPTY;
            arm.m_233569_();
            sleeve.m_233569_();
            if (left) {
                renderer.m_117813_(pose, event.getMultiBufferSource(), event.getPackedLight(), minecraft.f_91074_);
            } else {
                renderer.m_117770_(pose, event.getMultiBufferSource(), event.getPackedLight(), minecraft.f_91074_);
            }
            arm.m_171322_(savedArmPose);
            sleeve.m_171322_(savedSleevePose);
            if (left) playerModel.f_102815_ = savedHumanoidPose;
            else playerModel.f_102816_ = savedHumanoidPose;
            pose.m_85849_();
        }

        /**
         * Jitters any entity that a MagicEffectInstance within 1.5 blocks targets with
         * ELECTROCUTION_OVERLAY.
         */
        @SubscribeEvent
        public static void shakeElectrocuted(RenderLivingEvent.Pre<?, ?> event) {
            LivingEntity entity = event.getEntity();
            boolean electrocuted = entity.m_9236_().m_6443_(MagicEffectInstance.class,
                    entity.m_20191_().m_82400_(1.5),
                    effect -> effect.targetId() == entity.m_19879_()
                            && effect.effect() == MagicEffectType.ELECTROCUTION_OVERLAY)
                    .stream().findAny().isPresent();
            if (!electrocuted) return;
            float age = entity.f_19797_ + event.getPartialTick();
            // Each axis uses its own frequency, and the entity id shifts the phase, so nearby
            // electrocuted entities do not shake in step. The sideways offsets reach ±0.038 blocks
            // and the vertical one ±0.012.
            float x = Mth.m_14031_(age * 5.7F + entity.m_19879_()) * 0.038F;
            float y = Mth.m_14031_(age * 8.9F + entity.m_19879_() * 0.31F) * 0.012F;
            float z = Mth.m_14089_(age * 6.4F + entity.m_19879_() * 0.73F) * 0.038F;
            event.getPoseStack().m_252880_(x, y, z);
        }

        /**
         * Wearing the inferno knight chestplate replaces the normal first-person arm with the
         * armour arm; cancelling stops the normal arm from being drawn as well.
         */
        @SubscribeEvent
        public static void infernoArmorArm(RenderArmEvent event) {
            if (event.getPlayer().m_6844_(EquipmentSlot.CHEST).m_150930_(ModItems.INFERNO_KNIGHT_CHESTPLATE.get())) {
                InfernoKnightArmorModel.renderFirstPersonArm(event.getArm(), event.getPlayer(),
                        event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
                event.setCanceled(true);
            }
        }

        /**
         * The value drifts slowly with time. broad lies in [-2, 2] and 0.55 × veils in [-0.55,
         * 0.55], so the raw sum plus 0.65, divided by 3.2, spans about -0.59 to 1, and the
         * negative part clamps to 0. At x = z = time = 0: (1 + 0 + 0.65) / 3.2 ≈ 0.516.
         */
        private static float haze(double x, double z, long time) {
            double broad = Math.sin(x * 0.018 + time * 0.0007)
                    + Math.cos(z * 0.022 - time * 0.0005);
            double veils = Math.sin((x + z) * 0.051 + time * 0.0014);
            return Mth.m_14036_((float) ((broad + veils * 0.55 + 0.65) / 3.2), 0.0F, 1.0F);
        }

        /**
         * Thicker haze pulls the fog in. Near distance runs from 6.7 down to 2.2 and far distance
         * from 72 down to 34; at density 0.516 they are about 4.38 and 52.4. The event is
         * cancelled because Forge applies changed fog distances only on a cancelled RenderFog
         * event.
         */
        @SubscribeEvent
        public static void deadlandsFog(ViewportEvent.RenderFog event) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91073_ == null || !minecraft.f_91073_.m_46472_().equals(ModDimensions.DEADLANDS)) {
                return;
            }
            Vec3 position = event.getCamera().m_90583_();
            float density = haze(position.f_82479_, position.f_82481_, minecraft.f_91073_.m_46467_());
            event.setNearPlaneDistance(2.2F + (1.0F - density) * 4.5F);
            event.setFarPlaneDistance(34.0F + (1.0F - density) * 38.0F);
            event.setFogShape(FogShape.SPHERE);
            event.setCanceled(true);
        }

        /**
         * Outside the Deadlands, PortalSkyTransition may tint the fog. Inside, the color is chosen
         * from haze at the camera, with red also pulsing slowly between 0.84 and 1.0 of its value.
         */
        @SubscribeEvent
        public static void deadlandsFogColor(ViewportEvent.ComputeFogColor event) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91073_ == null) return;
            if (!minecraft.f_91073_.m_46472_().equals(ModDimensions.DEADLANDS)) {
                PortalSkyTransition.tintFog(event);
                return;
            }
            Vec3 position = event.getCamera().m_90583_();
            float density = haze(position.f_82479_, position.f_82481_, minecraft.f_91073_.m_46467_());
            float pulse = 0.92F + Mth.m_14031_(((float) minecraft.f_91073_.m_46467_()
                    + (float) event.getPartialTick()) * 0.018F) * 0.08F;
            event.setRed(Mth.m_14179_(density, 0.26F, 0.42F) * pulse);
            event.setGreen(Mth.m_14179_(density, 0.035F, 0.070F));
            event.setBlue(Mth.m_14179_(density, 0.018F, 0.035F));
        }

        /**
         * The camera angles are offset by sine waves whose amplitude is the collapse shake
         * strength: yaw in full, pitch at 0.72 and roll at 0.55. The three frequencies differ, so
         * the motion does not settle into a simple loop.
         */
        @SubscribeEvent
        public static void collapseCameraShake(ViewportEvent.ComputeCameraAngles event) {
            float strength = ClientCollapseState.shakeIntensity((float) event.getPartialTick());
            Minecraft minecraft = Minecraft.m_91087_();
            if (strength <= 0.0F || minecraft.f_91073_ == null) return;
            float time = (float) minecraft.f_91073_.m_46467_() + (float) event.getPartialTick();
            event.setYaw(event.getYaw() + Mth.m_14031_(time * 5.7F) * strength);
            event.setPitch(event.getPitch() + Mth.m_14089_(time * 7.9F + 1.2F) * strength * 0.72F);
            event.setRoll(event.getRoll() + Mth.m_14031_(time * 6.3F + 0.8F) * strength * 0.55F);
        }

        /**
         * ClientGrimoireState and ClientCollapseState are ticked once per END tick, even while a
         * screen is open.
         */
        @SubscribeEvent
        public static void spellInput(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            ClientGrimoireState.tick();
            ClientCollapseState.tick();
            // With a screen open the phase step presses are not read. Otherwise the loop sends one
            // PhaseStepPacket each time m_90859_ returns true, so several presses within one tick
            // each send a packet.
            if (Minecraft.m_91087_().f_91080_ != null) return;
            while (ModBus.PHASE_STEP.m_90859_()) ModNetwork.CHANNEL.sendToServer(new PhaseStepPacket());
        }

        /**
         * Turns a main-hand use click into a grimoire cast when the spell is castable and nothing
         * else should take the click; it runs at normal priority, after returningEdgeChargeInput.
         */
        @SubscribeEvent
        public static void grimoireRightClick(InputEvent.InteractionKeyMappingTriggered event) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (!event.isUseItem() || event.getHand() == InteractionHand.OFF_HAND
                    || minecraft.f_91074_ == null
                    || ClientGrimoireState.remainingTicks() <= 0
                    || !hasCastableAbility()
                    // An off-hand grimoire handles its own use.
                    || minecraft.f_91074_.m_21206_().m_41720_() instanceof HollowWraithGrimoireItem
                    // Held items with their own use behaviour keep the click.
                    || hasReturningEdge(minecraft.f_91074_.m_21205_())
                    || hasReturningEdge(minecraft.f_91074_.m_21206_())
                    || heldItemConsumesUse(minecraft.f_91074_.m_21205_())) {
                return;
            }
            // Interactable blocks keep the click as well.
            if (targetsInteractableBlock(minecraft)) return;
            // Sets the same per-press latch that stopVoidRayOnRelease checks, so the end-of-tick
            // fallback does not send a second cast for this press.
            ModNetwork.CHANNEL.sendToServer(new GrimoireCastPacket(minecraft.f_91074_.m_6144_()));
            OblivionGates.LOGGER.info("[Grimoire input] sent Forge-event cast packet (secondary={})",
                    minecraft.f_91074_.m_6144_());
            grimoireCastSentThisPress = true;
            event.setCanceled(true);
            // When the grimoire color has a casting hand, the swing is suppressed because that
            // raised hand already shows the cast; other colors keep the normal swing.
            event.setSwingHand(!usesCastingHand(ClientGrimoireState.color()));
        }

        /**
         * Installs a third-person arm pose for the local player before the player is rendered. A
         * returning edge charge wins over the grimoire pose, and the displaced pose is stored for
         * the Post handler.
         */
        @SubscribeEvent
        public static void poseThirdPersonCastingArm(RenderPlayerEvent.Pre event) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (event.getEntity() == minecraft.f_91074_ && returningEdgeCharging
                    && returningEdgeChargeHand != null) {
                PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
                if (returningEdgeChargeHand == InteractionHand.MAIN_HAND) {
                    // The main hand uses the slot on the player's main arm side: f_102816_ when
                    // that arm is right, f_102815_ otherwise.
                    boolean right = minecraft.f_91074_.m_5737_() == HumanoidArm.RIGHT;
                    previousReturningChargePose = right ? model.f_102816_ : model.f_102815_;
                    if (right) model.f_102816_ = RETURNING_EDGE_CHARGE_POSE;
                    else model.f_102815_ = RETURNING_EDGE_CHARGE_POSE;
                    returningChargePoseRight = right;
                } else {
                    // The off hand sits on the side opposite the main arm.
                    boolean right = minecraft.f_91074_.m_5737_() != HumanoidArm.RIGHT;
                    previousReturningChargePose = right ? model.f_102816_ : model.f_102815_;
                    if (right) model.f_102816_ = RETURNING_EDGE_CHARGE_POSE;
                    else model.f_102815_ = RETURNING_EDGE_CHARGE_POSE;
                    returningChargePoseRight = right;
                }
                returningChargePoseApplied = true;
                return;
            }
            // Only the local player gets the grimoire pose, and only while a casting-hand grimoire
            // is active; it always goes into the f_102815_ slot.
            if (event.getEntity() != minecraft.f_91074_
                    || ClientGrimoireState.remainingTicks() <= 0
                    || !usesCastingHand(ClientGrimoireState.color())) return;
            PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
            previousLeftArmPose = model.f_102815_;
            castingArmPoseApplied = true;
            model.f_102815_ = GRIMOIRE_LEFT_ARM_POSE;
        }

        /**
         * Undoes each pose change that poseThirdPersonCastingArm recorded, checking the flags so a
         * frame that installed nothing restores nothing.
         */
        @SubscribeEvent
        public static void restoreThirdPersonCastingArm(RenderPlayerEvent.Post event) {
            if (returningChargePoseApplied && event.getEntity() == Minecraft.m_91087_().f_91074_) {
                PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
                if (returningChargePoseRight) model.f_102816_ = previousReturningChargePose;
                else model.f_102815_ = previousReturningChargePose;
                returningChargePoseApplied = false;
            }
            if (!castingArmPoseApplied || event.getEntity() != Minecraft.m_91087_().f_91074_) return;
            event.getRenderer().m_7200_().f_102815_ = previousLeftArmPose;
            castingArmPoseApplied = false;
        }

        /**
         * Tilts the first-person charging hand by adding translation and rotation to the event's
         * pose stack at HIGH priority, ahead of the normal-priority hand handlers that draw with
         * the same stack.
         */
        @SubscribeEvent(priority = EventPriority.HIGH)
        public static void animateReturningEdgeFirstPerson(RenderHandEvent event) {
            if (!returningEdgeCharging || event.getHand() != returningEdgeChargeHand) return;
            // The partial tick smooths the charge between ticks: 10 ticks plus 0.5 gives 0.525.
            // The value is clamped at 1 once 20 ticks are reached.
            float charge = Mth.m_14036_((returningEdgeChargeTicks + event.getPartialTick()) / 20.0F,
                    0.0F, 1.0F);
            // Works out which side the charging hand is on, the same way poseThirdPersonCastingArm
            // does, so mirror flips the sideways and roll terms for a left-side hand.
            boolean right = Minecraft.m_91087_().f_91074_ != null
                    && (event.getHand() == InteractionHand.MAIN_HAND
                    ? Minecraft.m_91087_().f_91074_.m_5737_() == HumanoidArm.RIGHT
                    : Minecraft.m_91087_().f_91074_.m_5737_() != HumanoidArm.RIGHT);
            float mirror = right ? 1.0F : -1.0F;
            event.getPoseStack().m_252880_(mirror * (0.03F + 0.08F * charge),
                    -0.03F - 0.18F * charge, 0.03F + 0.16F * charge);
            event.getPoseStack().m_252781_(Axis.f_252529_.m_252977_(10.0F + 48.0F * charge));
            event.getPoseStack().m_252781_(Axis.f_252436_.m_252977_(mirror * (5.0F + 14.0F * charge)));
            event.getPoseStack().m_252781_(Axis.f_252403_.m_252977_(mirror * (4.0F + 16.0F * charge)));
        }

        /**
         * Returns true only when the crosshair hit is a block that opens a menu or whose class
         * declares its own m_6227_. Anything else, including missing level, player or block hit,
         * returns false.
         */
        private static boolean targetsInteractableBlock(Minecraft minecraft) {
            if (minecraft.f_91073_ == null || minecraft.f_91074_ == null
                    || !(minecraft.f_91077_ instanceof BlockHitResult hit)
                    || hit.m_6662_() != HitResult.Type.BLOCK) return false;
            // The class check relies on getMethod finding the most derived public declaration of
            // m_6227_, so any block class that declares that method counts as interactable.
            BlockState state = minecraft.f_91073_.m_8055_(hit.m_82425_());
            // Blocks that open a menu always take the click.
            if (state.m_60750_(minecraft.f_91073_, hit.m_82425_()) != null) return true;
            // Otherwise any block whose class overrides use() counts as interactable.
            try {
                // Reflection finds the nearest declaration of use; anything other than the base
                // declaration in BlockBehaviour counts as custom.
                Method use = state.m_60734_().getClass().getMethod("m_6227_",
                        BlockState.class, Level.class, BlockPos.class, Player.class,
                        InteractionHand.class, BlockHitResult.class);
                // If reflection fails, the block is treated as not interactable, which lets the
                // grimoire cast go ahead.
                return use.getDeclaringClass() != BlockBehaviour.class;
            } catch (ReflectiveOperationException impossible) {
                return false;
            }
        }

        /**
         * Decides whether the held item keeps a use click for itself: empty stacks never do, and
         * m_41614_ stacks and block items always do.
         */
        private static boolean heldItemConsumesUse(ItemStack stack) {
            if (stack.m_41619_()) return false;
            if (stack.m_41614_() || stack.m_41720_() instanceof BlockItem) {
                return true;
            }
            // Items that override use or useOn keep the click.
            Class<?> itemClass = stack.m_41720_().getClass();
            try {
                // The same reflection rule as targetsInteractableBlock: a class that declares
                // m_7203_ or m_6225_ below Item counts as having its own use. A plain Item
                // subclass that declares neither returns false.
                Method use = itemClass.getMethod("m_7203_", Level.class, Player.class, InteractionHand.class);
                if (use.getDeclaringClass() != Item.class) return true;
                Method useOn = itemClass.getMethod("m_6225_", UseOnContext.class);
                return useOn.getDeclaringClass() != Item.class;
            } catch (ReflectiveOperationException impossible) {
                // A method that cannot be resolved is treated as a custom use.
                return true;
            }
        }

        /**
         * Draws a small grimoire panel after the hotbar overlay: an icon, the remaining time and a
         * cooldown bar.
         */
        @SubscribeEvent
        public static void grimoireHud(RenderGuiOverlayEvent.Post event) {
            if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())
                    || ClientGrimoireState.remainingTicks() <= 0) return;
            Minecraft minecraft = Minecraft.m_91087_();
            int screenWidth = event.getWindow().m_85445_();
            int screenHeight = event.getWindow().m_85446_();
            // The panel sits 98 pixels right of screen centre, clamped to stay on screen. At width
            // 427: 213 + 98 = 311, which is within [7, 340], so it stays at 311. The Math.max
            // keeps the clamp range valid on tiny screens.
            int x = Mth.m_14045_(screenWidth / 2 + 98, 7, Math.max(7, screenWidth - 87));
            int y = Mth.m_14045_(screenHeight - 48, 7, Math.max(7, screenHeight - 27));
            int color = ClientGrimoireState.color();
            GuiGraphics graphics = event.getGuiGraphics();
            graphics.m_280509_(x - 3, y - 3, x + 83, y + 23, 0xa0101420);
            graphics.m_280163_(new ResourceLocation("obriria", "textures/particle/rift_rune.png"),
                    x, y, 0.0F, 0.0F, 16, 16, 16, 16);
            // Adding 19 before dividing rounds up to whole seconds: 21 ticks show 2s, and 20 ticks
            // show 1s.
            int seconds = (ClientGrimoireState.remainingTicks() + 19) / 20;
            graphics.m_280056_(minecraft.f_91062_, "Phase Step  " + seconds + "s", x + 19, y + 1,
                    0xff000000 | color, true);
            int cooldown = ClientGrimoireState.cooldownTicks();
            // The 60-pixel bar assumes an 80-tick cooldown. A cooldown of 40 gives 40 × 60 / 80 =
            // 30, which leaves 30 pixels filled; no cooldown fills all 60.
            int readyWidth = cooldown <= 0 ? 60 : Math.max(0, 60 - Mth.m_14167_(cooldown * 60.0F / 80.0F));
            graphics.m_280509_(x + 19, y + 13, x + 79, y + 17, 0xff252938);
            graphics.m_280509_(x + 19, y + 13, x + 19 + readyWidth, y + 17, 0xff000000 | color);
        }

        /**
         * Shows the portal sealed warning near the upper middle of the screen while
         * ClientPortalWarningState has ticks left.
         */
        @SubscribeEvent
        public static void portalWarningHud(RenderGuiOverlayEvent.Post event) {
            if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())
                    || ClientPortalWarningState.ticks() <= 0) return;
            Minecraft minecraft = Minecraft.m_91087_();
            GuiGraphics graphics = event.getGuiGraphics();
            int width = event.getWindow().m_85445_();
            int height = event.getWindow().m_85446_();
            var orange = Style.f_131099_.m_178520_(0xf08028).m_131155_(true);
            String readable = Component.m_237115_("message.obriria.portal_sealed").getString();
            // age counts up as ticks count down: 42 remaining ticks gives age 0.
            int age = 42 - ClientPortalWarningState.ticks();
            // Built glyph by glyph so single characters can flicker into obfuscated text.
            var message = Component.m_237119_();
            // The seed depends on age / 2 and the glyph index, so a glyph's flicker holds for two
            // ticks and is the same on every frame in between; for example, ages 10 and 11 share a
            // seed. Glyphs never flicker in the first 4 ages or from age 38 on, and otherwise
            // about 13% flicker.
            for (int i = 0; i < readable.length(); i++) {
                char character = readable.charAt(i);
                long seed = (long) (age / 2 + 1) * 1_103_515_245L + i * 7_919L;
                var random = new Random(seed);
                boolean flicker = age < 38 && age >= 4 && random.nextFloat() < 0.13F;
                message.m_7220_(Component.m_237113_(String.valueOf(character))
                        .m_130948_(flicker ? orange.m_178524_(true) : orange));
            }
            // The text shrinks to fit the screen width minus 24 pixels, but never below 0.55 or
            // above 1. Width 200 with text 300 wide gives 176 / 300 ≈ 0.587. The Math.max(1, …)
            // avoids dividing by zero for empty text.
            int naturalWidth = minecraft.f_91062_.m_92852_(message);
            float scale = Math.min(1.0F, Math.max(0.55F, (width - 24.0F) / Math.max(1, naturalWidth)));
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(width * 0.5F, height * 0.34F, 0.0F);
            graphics.m_280168_().m_85841_(scale, scale, 1.0F);
            graphics.m_280614_(minecraft.f_91062_, message, -naturalWidth / 2, -5, 0xfff08028, true);
            graphics.m_280168_().m_85849_();
        }

        /**
         * Draws full-screen effects after the hotbar: a white collapse flash, then a vignette and
         * pattern for the first SCREEN-family effect within 96 blocks that targets the local
         * player.
         */
        @SubscribeEvent
        public static void magicScreenEffects(RenderGuiOverlayEvent.Post event) {
            if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
            float collapseFlash = ClientCollapseState.intensity(minecraft.getPartialTick());
            if (collapseFlash > 0.0F) {
                // Flash intensity becomes alpha in the top byte of an otherwise white color: 0.5
                // gives 127, which is 0x7fffffff.
                int alpha = (int) (collapseFlash * 255.0F);
                event.getGuiGraphics().m_280509_(0, 0, event.getWindow().m_85445_(),
                        event.getWindow().m_85446_(), (alpha << 24) | 0x00ffffff);
            }
            var active = minecraft.f_91073_.m_6443_(MagicEffectInstance.class,
                    minecraft.f_91074_.m_20191_().m_82400_(96.0),
                    fx -> fx.targetId() == minecraft.f_91074_.m_19879_()
                            && fx.effect().family() == MagicEffectType.Family.SCREEN)
                    .stream().findFirst().orElse(null);
            if (active == null) return;
            int w = event.getWindow().m_85445_();
            int h = event.getWindow().m_85446_();
            float time = active.f_19797_ + minecraft.getPartialTick();
            // fade stays at 1 for the first two thirds of the effect's progress and then falls to
            // 0: progress 0.8 gives (0.2 × 3) = 0.6.
            float fade = Mth.m_14036_((1.0F - active.progress(minecraft.getPartialTick())) * 3.0F, 0.0F, 1.0F);
            int rgb = active.color();
            // Base alpha pulses around 0.22 and is clamped to at most 0.35 before fade and the 255
            // scale are applied.
            int alpha = (int) (Mth.m_14036_(0.22F + Mth.m_14031_(time * 0.13F) * 0.05F, 0.0F, 0.35F) * fade * 255.0F);
            GuiGraphics g = event.getGuiGraphics();
            int color = (alpha << 24) | rgb;
            // Seven 3-pixel bands are drawn along each edge. Each band's alpha drops by alpha/8
            // per step, and the side bands start and end at thickness so they stop short of the
            // corners.
            for (int band = 0; band < 7; band++) {
                int thickness = 2 + band * 3;
                int a = Math.max(0, alpha - band * alpha / 8);
                int shade = (a << 24) | rgb;
                g.m_280509_(0, band * 3, w, band * 3 + 3, shade);
                g.m_280509_(0, h - band * 3 - 3, w, h - band * 3, shade);
                g.m_280509_(band * 3, thickness, band * 3 + 3, h - thickness, shade);
                g.m_280509_(w - band * 3 - 3, thickness, w - band * 3, h - thickness, shade);
            }
            // Only these four effects add a pattern; any other SCREEN effect shows just the
            // vignette.
            switch (active.effect()) {
                case CHROMATIC_MAGIC_DISTORTION -> {
                    int shift = 3 + (int) (Mth.m_14031_(time * 0.35F) * 2.0F);
                    g.m_280509_(shift, h / 3, w, h / 3 + 2, 0x70ff2038);
                    g.m_280509_(0, h * 2 / 3, w - shift, h * 2 / 3 + 2, 0x7040e8ff);
                }
                case RUNE_VISION_OVERLAY -> {
                    for (int i = 0; i < 5; i++) {
                        // floorMod keeps each rune's x within [0, w) as time grows, and
                        // Math.max(1, …) keeps the modulus above zero on very small windows.
                        int x = Math.floorMod((int) (i * 97 + time * (3 + i)), Math.max(1, w));
                        int y = 12 + Math.floorMod(i * 53, Math.max(1, h - 40));
                        int size = 8 + i * 2;
                        g.m_280509_(x - size, y, x + size, y + 1, color);
                        g.m_280509_(x, y - size, x + 1, y + size, color);
                        g.m_280509_(x - size / 2, y - size / 2, x + size / 2, y - size / 2 + 1, color);
                    }
                }
                case IMPACT_DIRECTION_INDICATOR -> {
                    int cx = w / 2;
                    int y = 10;
                    g.m_280509_(cx - 18, y, cx + 18, y + 3, color);
                    g.m_280509_(cx - 12, y + 3, cx + 12, y + 6, color);
                    g.m_280509_(cx - 5, y + 6, cx + 5, y + 10, color);
                }
                case POSSESSION_OR_FEAR_VISION -> {
                    // Adds a dark wash whose alpha is 55 at full fade, under three drifting
                    // vertical bars.
                    g.m_280509_(0, 0, w, h, ((int) (55.0F * fade) << 24) | 0x00120016);
                    for (int i = 0; i < 3; i++) {
                        int x = Math.floorMod((int) (time * (1.2F + i) + i * 131), Math.max(1, w));
                        g.m_280509_(x - 3, h / 2 - 18, x + 3, h / 2 + 20, 0x7020002a);
                    }
                }
            }
        }

        /**
         * Outlines the structure editor wand's selection once block entities are drawn, taking the
         * main-hand wand first and the off-hand one otherwise.
         */
        @SubscribeEvent
        public static void structureEditorSelection(RenderLevelStageEvent event) {
            if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
            ItemStack wand = minecraft.f_91074_.m_21205_();
            if (!(wand.m_41720_() instanceof StructureEditorWandItem)) {
                wand = minecraft.f_91074_.m_21206_();
            }
            // Nothing is drawn unless the wand's selection belongs to the current level and both
            // corners are set.
            if (!(wand.m_41720_() instanceof StructureEditorWandItem)
                    || !StructureEditorWandItem.isSelectionIn(wand, minecraft.f_91073_)) return;
            BlockPos a = StructureEditorWandItem.getCorner(wand, true);
            BlockPos b = StructureEditorWandItem.getCorner(wand, false);
            if (a == null || b == null) return;
            // Adding 1 to the maximum makes the box cover both corner blocks completely. Corners
            // (2,5,-1) and (0,7,3) give a box from (0,5,-1) to (3,8,4).
            double minX = Math.min(a.m_123341_(), b.m_123341_());
            double minY = Math.min(a.m_123342_(), b.m_123342_());
            double minZ = Math.min(a.m_123343_(), b.m_123343_());
            double maxX = Math.max(a.m_123341_(), b.m_123341_()) + 1.0;
            double maxY = Math.max(a.m_123342_(), b.m_123342_()) + 1.0;
            double maxZ = Math.max(a.m_123343_(), b.m_123343_()) + 1.0;

            PoseStack pose = event.getPoseStack();
            Vec3 camera = event.getCamera().m_90583_();
            pose.m_85836_();
            // The box uses world coordinates, so the pose is moved by the negative camera position
            // to place it correctly relative to the view.
            pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
            MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
            VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());
            LevelRenderer.m_109621_(pose, lines, minX, minY, minZ, maxX, maxY, maxZ,
                    0.9F, 0.9F, 0.9F, 1.0F, 0.5F, 0.5F, 0.5F);
            renderCorner(pose, lines, a, 0.2F, 0.9F, 1.0F);
            renderCorner(pose, lines, b, 1.0F, 0.3F, 0.8F);
            // The line batch is flushed before the pop, while the camera offset is still on the
            // pose.
            buffers.m_109912_(RenderType.m_110504_());
            pose.m_85849_();
        }

        @SubscribeEvent
        public static void phaseTorchGlow(RenderLevelStageEvent event) {
            PhaseTorchGlowRenderer.render(event);
        }

        @SubscribeEvent
        public static void portalSkyTransition(RenderLevelStageEvent event) {
            PortalSkyTransition.render(event);
        }

        /**
         * Draws a box inset 0.08 on each face of one corner block, in that corner's own color, so
         * both corners stand out inside the selection outline.
         */
        private static void renderCorner(PoseStack pose, VertexConsumer lines, BlockPos pos,
                                         float red, float green, float blue) {
            double inset = 0.08;
            LevelRenderer.m_109608_(pose, lines,
                    pos.m_123341_() + inset, pos.m_123342_() + inset, pos.m_123343_() + inset,
                    pos.m_123341_() + 1.0 - inset, pos.m_123342_() + 1.0 - inset, pos.m_123343_() + 1.0 - inset,
                    red, green, blue, 1.0F);
        }

        /**
         * Advances the portal warning countdown and the portal sky transition once per END tick.
         */
        @SubscribeEvent
        public static void portalWarningTick(TickEvent.ClientTickEvent event) {
            if (event.phase == TickEvent.Phase.END) {
                ClientPortalWarningState.tick();
                PortalSkyTransition.tick(Minecraft.m_91087_());
            }
        }

        /**
         * While the player is in the Deadlands, schedules ambient sounds and spawns drifting
         * particles around the player each tick, with haze at the player's position raising their
         * rate.
         */
        @SubscribeEvent
        public static void redStorm(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91073_ == null || minecraft.f_91074_ == null
                    || !minecraft.f_91073_.m_46472_().equals(ModDimensions.DEADLANDS)) {
                // Clearing the schedules makes them start again relative to the current time the
                // next time the player enters.
                nextAmbienceTick = 0L;
                nextScreamTick = 0L;
                nextHazeSoundTick = 0L;
                return;
            }

            minecraft.m_91397_().m_120186_();
            long gameTime = minecraft.f_91073_.m_46467_();
            // The first ambience plays 20 ticks after entering and then every 520 ticks. The first
            // scream comes at least 50 ticks in plus a random extra, and the first haze surge at
            // least 240 ticks in.
            if (nextAmbienceTick == 0L) nextAmbienceTick = gameTime + 20L;
            if (nextScreamTick == 0L) nextScreamTick = gameTime + 50L + minecraft.f_91073_.f_46441_.m_188503_(90);
            if (nextHazeSoundTick == 0L) nextHazeSoundTick = gameTime + 240L;
            // The ambience plays at the player's block position; its pitch varies a little around
            // 0.92.
            if (gameTime >= nextAmbienceTick) {
                minecraft.f_91073_.m_245747_(minecraft.f_91074_.m_20183_(),
                        ModSounds.DEADLANDS_AMBIENCE.get(), SoundSource.AMBIENT, 0.24F,
                        0.92F + minecraft.f_91073_.f_46441_.m_188501_() * 0.12F, false);
                nextAmbienceTick = gameTime + 520L;
            }
            if (gameTime >= nextScreamTick) {
                // Screams come from a random direction, 28 plus up to 28 more blocks away, at a
                // random height offset around the player. The next scream is rescheduled at least
                // 440 ticks later.
                double angle = minecraft.f_91073_.f_46441_.m_188500_() * Math.PI * 2.0;
                double distance = 28.0 + minecraft.f_91073_.f_46441_.m_188500_() * 28.0;
                minecraft.f_91073_.m_7785_(minecraft.f_91074_.m_20185_() + Math.cos(angle) * distance,
                        minecraft.f_91074_.m_20186_() + minecraft.f_91073_.f_46441_.m_188503_(15) - 7.0,
                        minecraft.f_91074_.m_20189_() + Math.sin(angle) * distance,
                        ModSounds.DISTANT_SCREAM.get(), SoundSource.AMBIENT, 0.38F,
                        0.82F + minecraft.f_91073_.f_46441_.m_188501_() * 0.24F, false);
                nextScreamTick = gameTime + 440L + minecraft.f_91073_.f_46441_.m_188503_(480);
            }

            // On a one-in-two roll, spawns a particle in an 18-block square 5 to 12 blocks above
            // the player, moving down and slightly sideways; a further one-in-four roll picks the
            // first particle type.
            if (minecraft.f_91073_.f_46441_.m_188503_(2) == 0) {
                double x = minecraft.f_91074_.m_20185_() + (minecraft.f_91073_.f_46441_.m_188500_() - 0.5) * 18.0;
                double y = minecraft.f_91074_.m_20186_() + 5.0 + minecraft.f_91073_.f_46441_.m_188500_() * 7.0;
                double z = minecraft.f_91074_.m_20189_() + (minecraft.f_91073_.f_46441_.m_188500_() - 0.5) * 18.0;
                minecraft.f_91073_.m_7106_(minecraft.f_91073_.f_46441_.m_188503_(4) == 0 ? ParticleTypes.f_123744_ : ParticleTypes.f_123783_, x, y, z, -0.035, -0.13, 0.015);
            }

            // Haze density at the player drives surge sounds, drifting motes and runes.
            float localHaze = haze(minecraft.f_91074_.m_20185_(), minecraft.f_91074_.m_20189_(), gameTime);
            // The surge waits for haze above 0.58, so a due surge plays as soon as the haze rises.
            // Its volume grows with haze, and the next one is scheduled at least 520 ticks later.
            if (gameTime >= nextHazeSoundTick && localHaze > 0.58F) {
                double angle = minecraft.f_91073_.f_46441_.m_188500_() * Math.PI * 2.0;
                minecraft.f_91073_.m_7785_(minecraft.f_91074_.m_20185_() + Math.cos(angle) * 10.0,
                        minecraft.f_91074_.m_20186_() + 1.5,
                        minecraft.f_91074_.m_20189_() + Math.sin(angle) * 10.0,
                        ModSounds.HAZE_SURGE.get(), SoundSource.AMBIENT,
                        0.18F + localHaze * 0.10F, 0.82F + minecraft.f_91073_.f_46441_.m_188501_() * 0.20F,
                        false);
                nextHazeSoundTick = gameTime + 520L + minecraft.f_91073_.f_46441_.m_188503_(700);
            }
            // The per-tick mote chance runs from 0.16 with no haze to 0.44 at full haze. Velocity
            // points 90 degrees from the spawn angle, so motes drift around the player rather than
            // toward or away.
            if (minecraft.f_91073_.f_46441_.m_188501_() < 0.16F + localHaze * 0.28F) {
                double angle = minecraft.f_91073_.f_46441_.m_188500_() * Math.PI * 2.0;
                double distance = 3.0 + minecraft.f_91073_.f_46441_.m_188500_() * 10.0;
                double x = minecraft.f_91074_.m_20185_() + Math.cos(angle) * distance;
                double z = minecraft.f_91074_.m_20189_() + Math.sin(angle) * distance;
                double y = minecraft.f_91074_.m_20186_() + minecraft.f_91073_.f_46441_.m_188500_() * 2.6;
                minecraft.f_91073_.m_7106_(minecraft.f_91073_.f_46441_.m_188503_(5) == 0
                        ? ModParticles.PORTAL_MOTE.get() : ParticleTypes.f_123755_, x, y, z,
                        Math.cos(angle + Math.PI / 2.0) * 0.018, 0.002,
                        Math.sin(angle + Math.PI / 2.0) * 0.018);
            }

            // Rift runes appear only in haze above 0.70, on a one-in-ninety roll, rising slowly
            // within 4.5 blocks of the player.
            if (localHaze > 0.70F && minecraft.f_91073_.f_46441_.m_188503_(90) == 0) {
                minecraft.f_91073_.m_7106_(ModParticles.RIFT_RUNE.get(),
                        minecraft.f_91074_.m_20185_() + minecraft.f_91073_.f_46441_.m_188500_() * 9.0 - 4.5,
                        minecraft.f_91074_.m_20186_() + 1.0 + minecraft.f_91073_.f_46441_.m_188500_() * 3.0,
                        minecraft.f_91074_.m_20189_() + minecraft.f_91073_.f_46441_.m_188500_() * 9.0 - 4.5,
                        0.0, 0.008, 0.0);
            }
        }
    }

    /**
     * Blocks instantiation; both nested classes are used only through their static handlers.
     */
    private ClientEvents() {}
}
