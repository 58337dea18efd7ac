/*
 * Drives the structure editor wand end to end on one server level. Clicks store two corners on the
 * wand stack. Packets sent through ModNetwork then name an operation, such as fill, undo, copy,
 * paste or save, which the server applies to the selected box. All helpers act through the one
 * static host player, so a test first puts a fresh wand in the main hand and then clicks: a left
 * click sets corner one and a right click sets corner two. Each test works at its own coordinates,
 * and results are read back from block states, the player's messages or a saved template file.
 */
package org.obriria.obriria.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.editor.StructureEditorService.Operation;
import org.obriria.obriria.item.StructureEditorWandItem;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.network.StructureEditPacket;
import org.obriria.obriria.registry.ModItems;

class StructureEditorTest {
    @TempDir
    static Path dir;
    static ExampleHost host;
    static ServerLevel level;
    /**
     * Undo and every refused operation are expected to leave AIR, so blocks the tests never set
     * are taken to start as air.
     */
    static final BlockState STONE = Blocks.f_50069_.m_49966_(), DIRT = Blocks.DIRT.m_49966_(), AIR = Blocks.f_50016_.m_49966_();

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir);
        level = host.level(Level.f_46428_);
    }

    /**
     * Tests read the corners back from this returned stack, so it must be the stack the later
     * clicks act on.
     */
    private static ItemStack wand() {
        ItemStack wand = new ItemStack(ModItems.STRUCTURE_EDITOR_WAND.get());
        host.player.setItemInHand(InteractionHand.MAIN_HAND, wand);
        return wand;
    }

    private static boolean leftClick(BlockPos pos) {
        // The post result is returned so that wandClicksSetTheCorners can require true, meaning
        // the wand's handler cancelled the left click.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(host.player, pos, Direction.UP));
    }

    private static void rightClick(BlockPos pos) {
        // The hit is on the block's centre and top face, and the context is passed straight to the
        // item rather than through an event.
        UseOnContext context = new UseOnContext(host.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        host.player.m_21205_().m_41720_().m_6225_(context);
    }

    /**
     * The left click comes first, so a becomes corner one and b becomes corner two.
     */
    private static ItemStack select(BlockPos a, BlockPos b) {
        ItemStack wand = wand();
        leftClick(a);
        rightClick(b);
        return wand;
    }

    private static void send(Operation operation, String replacement, String name) {
        // Only the operation, the replacement id and the name vary; the other location is always
        // minecraft:air. The assertions that follow each send read the world at once, so they rely
        // on the packet being handled before the call returns.
        ModNetwork.CHANNEL.sendToServer(new StructureEditPacket(operation, new ResourceLocation("minecraft:air"), new ResourceLocation(replacement), name));
    }

    private static boolean told(String key) {
        // The match is on a prefix of the message text, and messages from earlier tests stay in
        // the list unless they are cleared.
        return host.player.messages().stream().anyMatch(m -> m.text().getString().startsWith(key));
    }

    /**
     * Lays a flat 2 by 2 layout at the y of at: stone at x+0 z+0, dirt at x+1, air at z+1, and
     * stone at x+1 z+1. The helper box reads the same four offsets in the same order, so this
     * layout reads back as [STONE, DIRT, AIR, STONE].
     */
    private static void pattern(BlockPos at) {
        level.m_7731_(at, STONE, 3);
        level.m_7731_(at.m_7918_(1, 0, 0), DIRT, 3);
        level.m_7731_(at.m_7918_(0, 0, 1), AIR, 3);
        level.m_7731_(at.m_7918_(1, 0, 1), STONE, 3);
    }

    private static List<BlockState> box(BlockPos at) {
        return List.of(level.m_8055_(at), level.m_8055_(at.m_7918_(1, 0, 0)), level.m_8055_(at.m_7918_(0, 0, 1)), level.m_8055_(at.m_7918_(1, 0, 1)));
    }

    @Test
    void wandClicksSetTheCorners() {
        ItemStack wand = wand();
        BlockPos a = new BlockPos(190, 63, 200), b = new BlockPos(193, 65, 204);
        assertTrue(leftClick(a));
        rightClick(b);
        assertEquals(a, StructureEditorWandItem.getCorner(wand, true));
        assertEquals(b, StructureEditorWandItem.getCorner(wand, false));
        assertTrue(StructureEditorWandItem.isSelectionIn(wand, level));
    }

    @Test
    void fillThenUndoPutsTheBlocksBack() {
        select(new BlockPos(200, 70, 200), new BlockPos(202, 71, 201));
        send(Operation.FILL, "minecraft:stone", "");
        // The box from (200,70,200) to (202,71,201) is 3 by 2 by 2, which is twelve blocks, all
        // stone after the fill and all air again after the undo.
        for (BlockPos pos : BlockPos.m_121976_(200, 70, 200, 202, 71, 201)) assertEquals(STONE, level.m_8055_(pos));
        send(Operation.UNDO, "minecraft:air", "");
        for (BlockPos pos : BlockPos.m_121976_(200, 70, 200, 202, 71, 201)) assertEquals(AIR, level.m_8055_(pos));
    }

    @Test
    void copyThenPasteReproducesTheBlocksAtCornerOne() {
        BlockPos from = new BlockPos(210, 70, 200), to = new BlockPos(220, 75, 200);
        pattern(from);
        select(from, from.m_7918_(1, 0, 1));
        send(Operation.COPY, "minecraft:air", "");
        // Only corner one is moved before the paste, and the copied 2 by 1 by 2 block is expected
        // to reappear with its low corner at to.
        leftClick(to);
        send(Operation.PASTE, "minecraft:air", "");
        assertEquals(box(from), box(to));
        assertEquals(List.of(STONE, DIRT, AIR, STONE), box(to));
    }

    @Test
    void savedSelectionLoadsBackAsATemplate() {
        BlockPos from = new BlockPos(230, 70, 200);
        pattern(from);
        select(from, from.m_7918_(1, 0, 1));
        // The name is sent with capitals but loaded as obriria:test_box, so the save must
        // lowercase it. The template is read from the generated folder under the temp directory.
        send(Operation.SAVE, "minecraft:air", "Test_Box");
        assertTrue(told("message.obriria.editor_structure_saved"));
        StructureTemplate loaded = new StructureTemplateManager(getClass().getClassLoader(), dir.resolve("generated"))
                .m_230407_(new ResourceLocation("obriria", "test_box")).orElseThrow();
        // A size of 2,1,2 matches corners that are one block apart in x and z at the same height.
        // The four infos include the air position.
        assertEquals(new Vec3i(2, 1, 2), loaded.m_163801_());
        assertEquals(4, loaded.blocks().size());
        // Each info position is relative to corner one, so adding it to from gives the world block
        // it was taken from.
        for (StructureTemplate.StructureBlockInfo info : loaded.blocks()) assertEquals(level.m_8055_(from.offset(info.pos())), info.state());
    }

    @Test
    void noPermissionMissingCornerOrTooLargeSelectionChangesNothing() {
        // Three refusals are tested in turn: corner one alone, a box 101 blocks on every axis, and
        // a one-block box sent at permission level 0. The level is set back to 2 before the
        // assertion so that a failure still leaves the shared player able to edit.
        BlockPos a = new BlockPos(240, 70, 200);
        host.player.clearMessages();
        wand();
        leftClick(a);
        send(Operation.FILL, "minecraft:stone", "");
        assertTrue(told("message.obriria.editor_selection_missing"));
        select(a, new BlockPos(340, 170, 300));
        send(Operation.FILL, "minecraft:stone", "");
        assertTrue(told("message.obriria.editor_too_large"));
        select(a, a);
        host.player.setPermissionLevel(0);
        send(Operation.FILL, "minecraft:stone", "");
        host.player.setPermissionLevel(2);
        assertTrue(told("message.obriria.editor_permission"));
        assertEquals(AIR, level.m_8055_(a));
    }
}
