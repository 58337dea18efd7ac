/*
 * Checks the mod's client-side behaviour against an ExampleHost started with the extra true flag.
 * The Minecraft instance, the server player p and p's level are fetched once and shared by all
 * tests. toClient sends messages to p over ModNetwork.CHANNEL. Screens are driven through click
 * and type, which press a widget one pixel inside its top-left corner. Since the host is shared,
 * config values, held items and the player's position carry over from one test to the next.
 */
package org.obriria.obriria.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.Config;
import org.obriria.obriria.entity.MagicEffectInstance;
import org.obriria.obriria.entity.ReturningWeapon;
import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.network.CollapseShakePacket;
import org.obriria.obriria.network.GrimoireStatePacket;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.registry.ModParticles;

class ClientAtWorkTest {
    @TempDir static Path dir;
    static ExampleHost host;
    static Minecraft mc;
    static ServerPlayer p;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir, true);
        mc = Minecraft.m_91087_();
        p = host.player;
        level = p.m_284548_();
    }

    static <M> void toClient(M message) {
        // PacketDistributor.PLAYER with p delivers the message to that one player only; the
        // generic M lets any message type through.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), message);
    }

    static void click(Screen screen, AbstractWidget widget) {
        // Button 0, one pixel inside the widget. The screen must report that it took the click.
        assertTrue(screen.m_6375_(widget.getX() + 1, widget.getY() + 1, 0));
    }

    static void type(Screen screen, AbstractWidget box, String text) {
        // Characters are sent to the screen rather than to the box, so the box is clicked first to
        // receive them.
        click(screen, box);
        while (!((EditBox) box).m_94155_().isEmpty()) ((EditBox) box).deleteLast();
        for (char c : text.toCharArray()) screen.charTyped(c);
    }

    @Test
    void grimoireStatePacketMakesTheHudDrawThePanel() {
        // Expects the HUD text "Phase Step  5s", and a fill 30 pixels wide in 0xff33ccff, which is
        // the packet colour with full alpha.
        toClient(new GrimoireStatePacket(100, 40, 0x33ccff, "hollow_wraith"));
        GuiGraphics gui = mc.renderGui(0, 0);
        assertTrue(gui.texts().contains("Phase Step  5s"), gui.texts().toString());
        assertTrue(gui.drawn().stream().anyMatch(d -> d.kind() == GuiGraphics.Kind.FILL && d.color() == 0xff33ccff && d.x2() - d.x() == 30));
    }

    @Test
    void configScreenSavesValidValuesOnlyAndCancelLeavesThem() throws Exception {
        // Stores the current value so the toggle is checked as a flip, whatever value an earlier
        // run left.
        boolean building = Config.DOMAIN_BUILDING.get();
        Screen screen = ModLoadingContext.get().getExtension(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow().create(mc, null);
        mc.m_91152_(screen);
        // Children 0 and 1 take GATE_CHANCE and DOMAIN_SPACING. Child 2 flips DOMAIN_BUILDING, and
        // child 3 saves and closes, which leaves mc.f_91080_ null.
        type(screen, screen.children().get(0), "500");
        type(screen, screen.children().get(1), "1000");
        click(screen, screen.children().get(2));
        click(screen, screen.children().get(3));
        assertNull(mc.f_91080_);
        assertEquals(500, Config.GATE_CHANCE.get());
        assertEquals(1000, Config.DOMAIN_SPACING.get());
        assertEquals(!building, Config.DOMAIN_BUILDING.get());
        // The save reaches config/obriria-common.toml inside the temp dir.
        assertTrue(Files.readString(dir.resolve("config/obriria-common.toml")).contains("= 500"));

        // Two refused values for the first field, "5" and empty. Save keeps the same screen open
        // and draws text in 0xFF5555. Child 4 then closes, and GATE_CHANCE keeps the 500 saved
        // above.
        for (String rarity : new String[] {"5", ""}) {
            screen = ModLoadingContext.get().getExtension(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow().create(mc, null);
            mc.m_91152_(screen);
            type(screen, screen.children().get(0), rarity);
            click(screen, screen.children().get(3));
            assertSame(screen, mc.f_91080_);
            assertTrue(mc.renderGui(0, 0).drawn().stream().anyMatch(d -> d.kind() == GuiGraphics.Kind.TEXT && d.color() == 0xFF5555));
            click(screen, screen.children().get(4));
            assertNull(mc.f_91080_);
            assertEquals(500, Config.GATE_CHANCE.get());
        }
    }

    @Test
    void editorScreenApplyReplacesInTheSelectionOnTheServer() {
        ItemStack wand = new ItemStack(ModItems.STRUCTURE_EDITOR_WAND.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, wand);
        // Corner one is set by a left click at (40, 62, 40) and corner two by a use at (42, 63,
        // 42). The selection spans x and z 40 to 42 and y 62 to 63.
        ClientMoreTest.wandClick(p, new BlockPos(40, 62, 40), true);
        ClientMoreTest.wandClick(p, new BlockPos(42, 63, 42), false);
        host.tick(1);
        // Uses the client player's held wand only after the tick, and it must leave a
        // StructureEditorScreen open.
        mc.f_91074_.m_21205_().m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        Screen screen = assertInstanceOf(StructureEditorScreen.class, mc.f_91080_);
        AbstractWidget target = screen.children().get(0), replacement = screen.children().get(1);
        type(screen, target, "grass_block");
        assertTrue(screen.m_6375_(target.getX() + 1, target.getY() + 25, 0));
        type(screen, replacement, "obriria:charred_stone");
        assertTrue(screen.m_6375_(replacement.getX() + 1, replacement.getY() + 25, 0));
        click(screen, screen.children().get(3));
        // Child 3 and then child 9 must both be accepted before the level is checked.
        click(screen, screen.children().get(9));
        var charred = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("obriria", "charred_stone"));
        // Inside the selection, (41, 63, 41) must now hold charred_stone while (41, 62, 41) stays
        // DIRT.
        assertSame(charred, level.m_8055_(new BlockPos(41, 63, 41)).m_60734_());
        assertSame(Blocks.DIRT, level.m_8055_(new BlockPos(41, 62, 41)).m_60734_());
    }

    @Test
    void phaseStepKeyMovesTheServerPlayer() {
        // Sets the spot again after the 41 ticks, so the z check starts from 80.5.
        p.m_7678_(80.5, 64, 80.5, 0, 0);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HOLLOW_WRAITH_GRIMOIRE.get()));
        p.useItem(InteractionHand.MAIN_HAND);
        host.tick(41);
        p.m_7678_(80.5, 64, 80.5, 0, 0);
        host.tick(1);
        ClientEvents.ModBus.PHASE_STEP.click();
        host.tick(1);
        // A rise of more than 1.5 in z after one key click and one tick counts as a step.
        assertTrue(p.m_20189_() > 82.0, "z " + p.m_20189_());
    }

    @Test
    void collapseShakeChangesTheCameraAngles() {
        toClient(new CollapseShakePacket(20, 3.0F));
        // Starts from yaw 10, pitch 5 and roll 0. Any change to yaw or pitch passes, but roll must
        // end up non-zero.
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(new GameRenderer(), mc.camera(), 0.5, 10F, 5F, 0F);
        MinecraftForge.EVENT_BUS.post(angles);
        assertTrue(angles.getYaw() != 10F || angles.getPitch() != 5F);
        assertNotEquals(0F, angles.getRoll());
    }

    @Test
    void everyEntityRendererSendsVertices() {
        // These three types must send no vertices; every other registered type must send at least
        // one.
        var drawNothing = java.util.Set.of(ModEntities.GROUND_SUMMON_EFFECT.get(), ModEntities.SIGIL_STONE_TARGET.get(), ModEntities.VOID_RAY_CHANNEL.get());
        for (RegistryObject<EntityType<?>> type : ModEntities.ENTITIES.getEntries()) {
            // RETURNING_WEAPON is built with owner p, an Items.f_42383_ stack and 1; every other
            // type comes from m_20615_.
            Entity entity = type.get() == ModEntities.RETURNING_WEAPON.get()
                ? new ReturningWeapon(ModEntities.RETURNING_WEAPON.get(), level, p, new ItemStack(Items.f_42383_), 1) : type.get().m_20615_(level);
            entity.m_6034_(120.5, 64, 120.5);
            // Effect entities get ELEMENTAL_SKIN, 40 and 1F before drawing, so that they have
            // something to show.
            if (entity instanceof MagicEffectInstance fx) fx.configure(MagicEffectType.ELEMENTAL_SKIN, 40, 1F, null, null);
            MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate();
            mc.m_91290_().render(entity, 0, 0, 2, 0F, 0.5F, new PoseStack(), buffers, LightTexture.FULL_BRIGHT);
            // The failure message names the entity id, so a failing type can be found in the loop.
            assertEquals(!drawNothing.contains(type.get()), buffers.totalVertexCount() > 0, type.getId().toString());
        }
    }

    @Test
    void providerParticleCoolsAndAgesOut() {
        mc.f_91073_.m_7106_(ModParticles.MOLTEN_SPLAT.get(), 160.5, 66, 160.5, 0, 0, 0);
        // Right after spawning, the newest particle is the last one in the engine's list.
        Particle particle = mc.particleEngine().particles().get(mc.particleEngine().particles().size() - 1);
        assertInstanceOf(DeadlandsParticle.class, particle);
        float green = particle.getGreen();
        // At most 71 client ticks, stopping as soon as the particle dies. It must be dead by then,
        // with less green than at the start and alpha under 0.5, and gone from the engine's list.
        for (int i = 0; i < 71 && particle.isAlive(); i++) mc.tick();
        assertFalse(particle.isAlive());
        assertTrue(particle.getGreen() < green && particle.getAlpha() < 0.5F);
        assertFalse(mc.particleEngine().particles().contains(particle));
    }
}
