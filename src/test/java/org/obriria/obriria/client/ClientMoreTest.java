/*
 * More client-side tests on the same kind of shared host, client and server player as
 * ClientAtWorkTest. sent reads back messages by filtering ModNetwork.CHANNEL.getDeliveries() by
 * class. Deliveries build up across tests, so checks either take a count first or expect a full
 * history. useKey presses or releases the use key and ticks once. Rendering checks count vertices
 * from an immediate buffer source or read a BufferBuilder's vertices directly. wandClick is also
 * called by ClientAtWorkTest to set structure editor corners.
 */
package org.obriria.obriria.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.network.PacketDistributor;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.block.entity.RiftPortalBlockEntity;
import org.obriria.obriria.block.entity.SigilPedestalBlockEntity;
import org.obriria.obriria.entity.MagicEffectInstance;
import org.obriria.obriria.entity.VoidRayChannel;
import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.network.*;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModEnchantments;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.world.ModDimensions;

class ClientMoreTest {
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

    static void toClient(Object message) {
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), message);
    }

    static List<Object> sent(Class<?> type) {
        // Nothing here clears the deliveries, so the list holds every matching message since the
        // host started.
        return ModNetwork.CHANNEL.getDeliveries().stream().map(d -> d.message()).filter(type::isInstance).toList();
    }

    static void click(Screen screen, int child) {
        AbstractWidget widget = (AbstractWidget) screen.children().get(child);
        assertTrue(screen.m_6375_(widget.getX() + 1, widget.getY() + 1, 0));
    }

    /** The wand's clicks as the game makes them: a left click sets corner one, a use on a block corner two. */
    static void wandClick(ServerPlayer player, BlockPos pos, boolean left) {
        // A left click is posted as a LeftClickBlock event on the Forge bus. A use goes straight
        // to the held item with a face-UP hit on pos's centre, so the player must be holding the
        // wand.
        if (left) MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP));
        else player.m_21205_().m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
    }

    static boolean useKey(boolean down) {
        mc.f_91066_.f_92095_.setDown(down);
        // Only a press posts the event. post answers true when a handler cancels it, which the
        // tests read as the mod taking the use.
        boolean taken = down && MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, mc.f_91066_.f_92095_, InteractionHand.MAIN_HAND));
        // The tick after either change lets tick-driven handlers see the key's new state.
        host.tick(1);
        return taken;
    }

    @Test
    void useKeySendsVoidRayStopEdgeChargeAndCast() {
        p.m_7678_(20.5, 64, 300.5, 0, 0);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // An empty grimoire state and an empty hand leave the void ray as the only thing the use
        // key can act on.
        toClient(new GrimoireStatePacket(0, 0, 0, ""));
        VoidRayChannel ray = ModEntities.VOID_RAY_CHANNEL.get().m_20615_(level);
        ray.configure(p, false);
        ray.m_6034_(20.5, 64, 300.5);
        level.m_7967_(ray);
        useKey(true);
        // Holding the key sends no stop. Only the release plus one more tick sends one.
        assertEquals(0, sent(VoidRayStopPacket.class).size());
        useKey(false);
        host.tick(1);
        assertEquals(1, sent(VoidRayStopPacket.class).size());

        ItemStack edge = new ItemStack(Items.f_42383_);
        edge.m_41663_(ModEnchantments.RETURNING_EDGE.get(), 1);
        p.setItemInHand(InteractionHand.MAIN_HAND, edge);
        host.tick(1);
        // With RETURNING_EDGE on an Items.f_42383_ stack, the press is taken. Holding for 3 ticks
        // and then releasing gives START and RELEASE.
        assertTrue(useKey(true));
        host.tick(3);
        useKey(false);
        edge = new ItemStack(Items.f_42430_);
        edge.m_41663_(ModEnchantments.RIFT_RECALL.get(), 1);
        p.setItemInHand(InteractionHand.MAIN_HAND, edge);
        host.tick(1);
        useKey(true);
        // With RIFT_RECALL on an Items.f_42430_ stack, the press gives START. Opening any screen
        // while the key is held gives CANCEL.
        mc.m_91152_(new Screen(Component.m_237113_("x")) {});
        host.tick(1);
        mc.m_91152_(null);
        assertEquals("[START, RELEASE, START, CANCEL]", sent(ReturningEdgeChargePacket.class).stream().map(m -> ((ReturningEdgeChargePacket) m).action()).toList().toString());

        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // The key is released first, so the next press starts fresh.
        useKey(false);
        toClient(new GrimoireStatePacket(100, 0, 0x9a22ff, "void_laser"));
        useKey(true);
        useKey(false);
        // The full history must be exactly one cast with false, so no press before this one sent a
        // cast.
        assertEquals(List.of(new GrimoireCastPacket(false)), sent(GrimoireCastPacket.class));
    }

    @Test
    void infernoArmourGlowAndArmLayersDraw() {
        p.m_7678_(60.5, 64, 340.5, 0, 0);
        toClient(new GrimoireStatePacket(0, 0, 0, ""));
        host.tick(1);
        // Each step must draw strictly more vertices than the one before. The steps are bare, then
        // the INFERNO_KNIGHT_CHESTPLATE, then a GENERAL_GLOW_OVERLAY effect set on p, then a
        // void_laser grimoire state.
        int bare = renderPlayer();
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.INFERNO_KNIGHT_CHESTPLATE.get()));
        host.tick(1);
        int armoured = renderPlayer();
        assertTrue(armoured > bare);
        MagicEffectInstance fx = ModEntities.MAGIC_EFFECT.get().m_20615_(level);
        fx.configure(MagicEffectType.GENERAL_GLOW_OVERLAY, 200, 1F, p, null);
        fx.m_6034_(60.5, 64, 340.5);
        level.m_7967_(fx);
        host.tick(1);
        int glowing = renderPlayer();
        assertTrue(glowing > armoured);
        toClient(new GrimoireStatePacket(100, 0, 0x9a22ff, "void_laser"));
        assertTrue(renderPlayer() > glowing);

        MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate();
        // A handler must cancel the arm event and still draw into buffers.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderArmEvent(new PoseStack(), buffers, LightTexture.FULL_BRIGHT, mc.f_91074_, HumanoidArm.RIGHT)));
        assertTrue(buffers.totalVertexCount() > 0);
    }

    static int renderPlayer() {
        MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate();
        // Draws at the origin of a fresh PoseStack with full light. The count is only compared
        // between calls.
        mc.m_91290_().render(mc.f_91074_, 0, 0, 0, 0F, 0F, new PoseStack(), buffers, LightTexture.FULL_BRIGHT);
        return buffers.totalVertexCount();
    }

    @Test
    void portalSkyFogAndAmbientSoundFollowAGate() {
        p.m_7678_(500.5, 64, 500.5, 0, 0);
        host.tick(8);
        // After 8 ticks at (500.5, 64, 500.5), with no gate nearby, AFTER_SKY adds no vertices.
        assertEquals(0, skyVertices());
        host.run("obliviongates generate_gate 500 64 500");
        var portals = level.blockEntities().values().stream().filter(be -> be instanceof RiftPortalBlockEntity).toList();
        assertFalse(portals.isEmpty());
        BlockPos at = portals.get(0).m_58899_();
        // Moves the player 6 blocks along both x and z from the first portal, at the portal's
        // height.
        p.m_7678_(at.m_123341_() + 6.5, at.m_123342_(), at.m_123343_() + 6.5, 0, 0);
        host.tick(12);
        assertTrue(skyVertices() > 0);
        // Starts the fog at 0.5, 0.7 and 1. The gate must pull blue under 0.6 and green under 0.5.
        ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(new GameRenderer(), mc.camera(), 0, 0.5F, 0.7F, 1F);
        MinecraftForge.EVENT_BUS.post(fog);
        assertTrue(fog.getBlue() < 0.6F && fog.getGreen() < 0.5F);

        // Each portal is rendered once, and after one tick a PortalAmbientSound must be playing.
        for (var portal : portals) mc.m_167982_().render(portal, 0F, new PoseStack(), MultiBufferSource.immediate());
        host.tick(1);
        assertTrue(ambient());
        // Every portal position is replaced with Blocks.f_50016_'s default state, and one tick
        // later the ambient sound must be gone.
        for (var portal : portals) level.m_7731_(portal.m_58899_(), Blocks.f_50016_.m_49966_(), 3);
        host.tick(1);
        assertFalse(ambient());
    }

    static boolean ambient() {
        return mc.m_91106_().playing().stream().anyMatch(s -> s instanceof PortalAmbientSound);
    }

    static int skyVertices() {
        // Measures the growth of the shared Tesselator buffer's drawnVertices, so vertices drawn
        // earlier don't count.
        int before = Tesselator.m_85913_().m_85915_().drawnVertices().size();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, new PoseStack(), new Matrix4f(), 0, 0F, mc.camera()));
        return Tesselator.m_85913_().m_85915_().drawnVertices().size() - before;
    }

    @Test
    void editorScreenSaveCopyPasteUndoSendTheirPackets() throws Exception {
        ItemStack wand = new ItemStack(ModItems.STRUCTURE_EDITOR_WAND.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, wand);
        wandClick(p, new BlockPos(200, 62, 200), true);
        // The selection runs from (200, 62, 200) to (201, 63, 201).
        wandClick(p, new BlockPos(201, 63, 201), false);
        host.tick(1);
        mc.f_91074_.m_21205_().m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        Screen screen = assertInstanceOf(StructureEditorScreen.class, mc.f_91080_);
        // Child 7 gets the name edtest, and the children are then pressed in the order 8, 11, 12,
        // 10. That order matches the SAVE, COPY, PASTE, UNDO history checked below.
        click(screen, 7);
        for (char c : "edtest".toCharArray()) screen.charTyped(c);
        click(screen, 8);
        click(screen, 11);
        wandClick(p, new BlockPos(210, 64, 210), true);
        click(screen, 12);
        // Corner one was moved to (210, 64, 210) before the paste, and the paste leaves DIRT
        // there. The undo then leaves that position satisfying m_60795_.
        assertSame(Blocks.DIRT, level.m_8055_(new BlockPos(210, 64, 210)).m_60734_());
        click(screen, 10);
        mc.m_91152_(null);
        assertTrue(level.m_8055_(new BlockPos(210, 64, 210)).m_60795_());
        assertEquals("[SAVE, COPY, PASTE, UNDO]", sent(StructureEditPacket.class).stream().map(m -> ((StructureEditPacket) m).operation()).toList().toString());
        // try-with-resources closes the walk. An edtest.nbt file must exist somewhere under the
        // temp dir.
        try (var files = Files.walk(dir)) {
            assertTrue(files.anyMatch(f -> f.endsWith("edtest.nbt")));
        }
    }

    @Test
    void hudDrawsPortalWarningAndCollapseFlashUntilTheyRunOut() {
        toClient(new PortalWarningPacket(42));
        toClient(new CollapseFlashPacket(18));
        GuiGraphics gui = mc.renderGui(0, 0);
        assertTrue(gui.drawn().stream().anyMatch(d -> d.kind() == GuiGraphics.Kind.TEXT && d.color() == 0xfff08028));
        // The flash must be a white fill from (0, 0), wider than 400, with alpha above 200.
        assertTrue(gui.drawn().stream().anyMatch(d -> d.kind() == GuiGraphics.Kind.FILL && d.x() == 0 && d.y() == 0 && d.x2() > 400
            && (d.color() & 0xffffff) == 0xffffff && d.color() >>> 24 > 200));
        // 43 ticks is one more than the warning's 42, and after them neither the warning text nor
        // the white fill is drawn.
        host.tick(43);
        assertTrue(mc.renderGui(0, 0).drawn().stream().noneMatch(d -> d.color() == 0xfff08028 || (d.color() & 0xffffff) == 0xffffff && d.kind() == GuiGraphics.Kind.FILL));
    }

    /** One hand drawn in first person, as the game's hand renderer posts it; answers the event. */
    static RenderHandEvent drawHand(InteractionHand hand, ItemStack stack, MultiBufferSource.BufferSource buffers) {
        // Returns the posted event, so callers can read its PoseStack after the handlers have run.
        RenderHandEvent event = new RenderHandEvent(hand, new PoseStack(), buffers, LightTexture.FULL_BRIGHT, 0F, 0F, 0F, 0F, stack);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    static int handVertices(InteractionHand hand, ItemStack stack) {
        MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate();
        drawHand(hand, stack, buffers);
        return buffers.totalVertexCount();
    }

    @Test
    void firstPersonCastingArmAndOffHandGrimoireArmAreDrawn() {
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        toClient(new GrimoireStatePacket(0, 0, 0, ""));
        host.tick(1);
        // With an empty grimoire state, an empty main hand draws nothing.
        assertEquals(0, handVertices(InteractionHand.MAIN_HAND, ItemStack.f_41583_));
        toClient(new GrimoireStatePacket(100, 0, 0x9a22ff, "void_laser"));
        assertTrue(handVertices(InteractionHand.MAIN_HAND, ItemStack.f_41583_) > 0);
        // An Items.f_42383_ in the off hand stops the main-hand arm from drawing, even with the
        // void_laser state still in place.
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));
        host.tick(1);
        assertEquals(0, handVertices(InteractionHand.MAIN_HAND, ItemStack.f_41583_));
        toClient(new GrimoireStatePacket(0, 0, 0, ""));

        // In the off hand, the plain item gets nothing from the mod's handler, while
        // HOLLOW_WRAITH_GRIMOIRE draws.
        assertEquals(0, handVertices(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_)));
        assertTrue(handVertices(InteractionHand.OFF_HAND, new ItemStack(ModItems.HOLLOW_WRAITH_GRIMOIRE.get())) > 0);
        // Empties the off hand again, so later tests start without it.
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.f_41583_);
    }

    @Test
    void aReturningEdgeChargeTurnsOnlyTheChargingHand() {
        ItemStack edge = new ItemStack(Items.f_42388_);
        edge.m_41663_(ModEnchantments.RETURNING_EDGE.get(), 1);
        p.setItemInHand(InteractionHand.MAIN_HAND, edge);
        host.tick(1);
        mc.f_91066_.f_92095_.setDown(true);
        // Posted directly so the event can be inspected afterwards: it must be cancelled and must
        // not swing the hand.
        InputEvent.InteractionKeyMappingTriggered use = new InputEvent.InteractionKeyMappingTriggered(1, mc.f_91066_.f_92095_, InteractionHand.MAIN_HAND);
        assertTrue(MinecraftForge.EVENT_BUS.post(use));
        assertFalse(use.shouldSwingHand());
        host.tick(10);
        Matrix4f identity = new Matrix4f();
        // After 10 ticks of charging, the main hand's pose matrix is no longer the identity, while
        // the off hand's stays the identity.
        assertNotEquals(identity, drawHand(InteractionHand.MAIN_HAND, edge, MultiBufferSource.immediate()).getPoseStack().m_85850_().m_252922_());
        assertEquals(identity, drawHand(InteractionHand.OFF_HAND, ItemStack.f_41583_, MultiBufferSource.immediate()).getPoseStack().m_85850_().m_252922_());
        useKey(false);
        // After the release, the main hand's pose matrix is back to the identity.
        assertEquals(identity, drawHand(InteractionHand.MAIN_HAND, edge, MultiBufferSource.immediate()).getPoseStack().m_85850_().m_252922_());
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    @Test
    void deadlandsFogClosesInAsASphereOnlyInTheDeadlands() {
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(new GameRenderer(), mc.camera(), 0, 0F, 192F, FogShape.CYLINDER);
        // Outside the Deadlands the event is left alone: it is not cancelled and the far plane
        // stays 192.
        assertFalse(MinecraftForge.EVENT_BUS.post(fog));
        assertEquals(192F, fog.getFarPlaneDistance());
        p.teleportTo(host.level(ModDimensions.DEADLANDS), 0.5, 70, 0.5, 0, 0);
        host.tick(1);
        fog = new ViewportEvent.RenderFog(new GameRenderer(), mc.camera(), 0, 0F, 192F, FogShape.CYLINDER);
        // In the Deadlands the event is cancelled and the fog becomes a SPHERE. The near plane
        // must lie between 2.2 and 6.7 and the far plane between 34 and 72.
        assertTrue(MinecraftForge.EVENT_BUS.post(fog));
        assertEquals(FogShape.SPHERE, fog.getFogShape());
        assertTrue(fog.getNearPlaneDistance() >= 2.2F && fog.getNearPlaneDistance() <= 6.7F);
        assertTrue(fog.getFarPlaneDistance() >= 34F && fog.getFarPlaneDistance() <= 72F);
        // Moves the player back to the shared level for the tests that follow.
        p.teleportTo(level, 0.5, 64, 0.5, 0, 0);
        host.tick(1);
    }

    @Test
    void grimoireCastsWhenTheCrosshairIsOnAPlainBlock() {
        p.m_7678_(30.5, 64, 330.5, 0, 90);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.tick(1);
        toClient(new GrimoireStatePacket(100, 0, 0x9a22ff, "void_laser"));
        // Counts the casts first, because sent also returns casts from earlier tests; this press
        // must add exactly one.
        int casts = sent(GrimoireCastPacket.class).size();
        assertTrue(useKey(true));
        useKey(false);
        assertEquals(casts + 1, sent(GrimoireCastPacket.class).size());
    }

    @Test
    void crystalChunkSendsEachTriangleAsOneQuad() {
        BufferBuilder out = new BufferBuilder(256);
        // Every render type maps to the same builder, so one render of the crystal puts all its
        // vertices in one list.
        mc.m_91290_().render(ModEntities.CINDER_CHUNK.get().m_20615_(level).crystal(), 0, 0, 2, 0F, 0.5F, new PoseStack(), t -> out, LightTexture.FULL_BRIGHT);
        // v.subList(i, i + 4) needs a vertex count that is a multiple of four. A triangle sent as
        // a quad repeats a corner, for example A, B, C, C, which gives 3 distinct positions.
        List<BufferBuilder.Vertex> v = out.draw();
        // Each quad of the lightning type is one octahedron face, a triangle: at most three corners.
        for (int i = 0; i < v.size(); i += 4)
            assertTrue(v.subList(i, i + 4).stream().map(x -> List.of(x.x, x.y, x.z)).distinct().count() < 4, "quad " + i / 4);
    }

    @Test
    void pedestalRuneGlowFacesUp() {
        BlockPos pos = new BlockPos(-60, 64, -60);
        level.m_7731_(pos, ModBlocks.SIGIL_PEDESTAL.get().m_49966_(), 3);
        ((SigilPedestalBlockEntity) level.m_7702_(pos)).configure(7L);
        // Every layer writes to out, so v holds the renderer's vertices in the order they were
        // drawn.
        BufferBuilder out = new BufferBuilder(256);
        mc.m_167982_().render(level.m_7702_(pos), 0F, new PoseStack(), t -> out);
        List<BufferBuilder.Vertex> v = out.draw();
        // The first quad is the glow: flat, and wound so that its front faces up.
        assertEquals(v.get(0).y, v.get(3).y);
        // This is the y part of the cross product of edges v0 to v1 and v1 to v2. For v0 (0, y,
        // 0), v1 (0, y, 1) and v2 (1, y, 1), it gives 1 * 1 - 0 * 0 = 1, which is greater than 0.
        assertTrue((v.get(1).z - v.get(0).z) * (v.get(2).x - v.get(1).x) - (v.get(1).x - v.get(0).x) * (v.get(2).z - v.get(1).z) > 0);
    }
}
