/*
 * Applies region edits that a packet requests for the box between the two corners stored on a
 * player's wand. apply checks permission and routes undo and paste early. It then validates the
 * selection, its size and the block ids before rewriting blocks itself or handing off to copy or
 * save. Fill-type edits and paste record each old state so undo can restore it, and copy fills a
 * clipboard that paste reads back in the same y, z, x order. Both maps are static and keyed by
 * player UUID, and each new entry replaces that player's last one.
 */
package org.obriria.obriria.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.obriria.obriria.item.StructureEditorWandItem;
import org.obriria.obriria.network.StructureEditPacket;

public final class StructureEditorService {
    public enum Operation { FILL, REPLACE, HOLLOW, WALLS, CLEAR, COPY, PASTE, SAVE, UNDO }
    /**
     * Size cap for any selection, 64 cubed. A 64x64x64 box passes, while a 65x64x64 box of 266,240
     * blocks is rejected and its volume is shown in the message.
     */
    public static final int MAX_BLOCKS = 262_144;
    /**
     * Only the most recent block-changing edit per player can be undone; a later edit overwrites
     * this entry.
     */
    private static final Map<UUID, UndoEntry> UNDO = new HashMap<>();
    private static final Map<UUID, ClipboardEntry> CLIPBOARDS = new HashMap<>();

    public static void apply(ServerPlayer player, StructureEditPacket packet) {
        // Edits require creative mode or permission level 2. Undo is routed before the wand
        // lookup, so it works with no wand held.
        if (!player.m_7500_() && !player.m_20310_(2)) { error(player, "message.obriria.editor_permission"); return; }
        if (packet.operation() == Operation.UNDO) { undo(player); return; }
        ItemStack stack = findWand(player);
        if (stack.m_41619_()) { error(player, "message.obriria.editor_selection_missing"); return; }
        // Paste needs only the first corner, so it runs before the full-selection check.
        if (packet.operation() == Operation.PASTE) { paste(player, stack); return; }
        if (!StructureEditorWandItem.isSelectionIn(stack, player.m_9236_())) { error(player, "message.obriria.editor_selection_missing"); return; }

        BlockPos a = StructureEditorWandItem.getCorner(stack, true), b = StructureEditorWandItem.getCorner(stack, false);
        if (a == null || b == null) return;
        int minX = Math.min(a.m_123341_(), b.m_123341_()), maxX = Math.max(a.m_123341_(), b.m_123341_());
        int minY = Math.min(a.m_123342_(), b.m_123342_()), maxY = Math.max(a.m_123342_(), b.m_123342_());
        int minZ = Math.min(a.m_123343_(), b.m_123343_()), maxZ = Math.max(a.m_123343_(), b.m_123343_());
        // Computed as a long so that huge boxes can't overflow int before the cap check; corners
        // (0,0,0) and (9,4,19) give 10*5*20 = 1000.
        long volume = (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
        if (volume > MAX_BLOCKS) { player.m_5661_(Component.m_237110_("message.obriria.editor_too_large", volume, MAX_BLOCKS), false); return; }
        if (packet.operation() == Operation.COPY) { copy(player, minX, minY, minZ, maxX, maxY, maxZ, (int) volume); return; }
        if (packet.operation() == Operation.SAVE) { saveStructure(player, packet.structureName(), minX, minY, minZ, maxX, maxY, maxZ); return; }
        Block target = BuiltInRegistries.f_256975_.m_7745_(packet.target()), replacement = BuiltInRegistries.f_256975_.m_7745_(packet.replacement());
        // Both ids must be registered, even for operations that ignore the target block, such as
        // FILL and CLEAR.
        if (!BuiltInRegistries.f_256975_.m_7804_(packet.target()) || !BuiltInRegistries.f_256975_.m_7804_(packet.replacement())) {
            error(player, "message.obriria.editor_invalid_block"); return;
        }

        List<SavedBlock> saved = new ArrayList<>(); int changed = 0;
        for (BlockPos pos : BlockPos.m_121976_(minX, minY, minZ, maxX, maxY, maxZ)) {
            BlockState before = player.m_9236_().m_8055_(pos);
            // True on any of the six faces of the box; in a 3x3x3 HOLLOW edit only the centre
            // block is not an edge, and it becomes air.
            boolean edge = pos.m_123341_() == minX || pos.m_123341_() == maxX || pos.m_123342_() == minY
                    || pos.m_123342_() == maxY || pos.m_123343_() == minZ || pos.m_123343_() == maxZ;
            BlockState after = switch (packet.operation()) {
                case FILL -> replacement.m_49966_();
                case REPLACE -> before.m_60713_(target) ? replacement.m_49966_() : before;
                case HOLLOW -> edge ? replacement.m_49966_() : Blocks.f_50016_.m_49966_();
                // WALLS changes only the four vertical sides and leaves the floor, ceiling and
                // interior as they were.
                case WALLS -> pos.m_123341_() == minX || pos.m_123341_() == maxX || pos.m_123343_() == minZ || pos.m_123343_() == maxZ ? replacement.m_49966_() : before;
                case CLEAR -> Blocks.f_50016_.m_49966_();
                case COPY, PASTE, SAVE, UNDO -> before;
            };
            // Unchanged blocks are skipped, so they are neither rewritten nor recorded for undo.
            if (after == before || after.equals(before)) continue;
            // The iterated position may be a mutable object reused at each step, so an immutable
            // copy is stored.
            saved.add(new SavedBlock(pos.m_7949_(), before));
            player.m_9236_().m_7731_(pos, after, Block.UPDATE_ALL); changed++;
        }
        // An edit that changes nothing keeps the previous undo entry instead of replacing it.
        if (!saved.isEmpty()) UNDO.put(player.m_20148_(), new UndoEntry(player.m_9236_().m_46472_(), saved));
        player.m_5661_(Component.m_237110_("message.obriria.editor_complete", changed), false);
    }

    private static void copy(ServerPlayer player, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, int volume) {
        List<BlockState> blocks = new ArrayList<>(volume);
        // Stored with y outermost, then z, then x, and paste walks the same order; in a 2x2x2
        // copy, offset (1,0,1) sits at index 3.
        for (int y = minY; y <= maxY; y++) for (int z = minZ; z <= maxZ; z++) for (int x = minX; x <= maxX; x++) blocks.add(player.m_9236_().m_8055_(new BlockPos(x, y, z)));
        int sx = maxX - minX + 1, sy = maxY - minY + 1, sz = maxZ - minZ + 1;
        CLIPBOARDS.put(player.m_20148_(), new ClipboardEntry(sx, sy, sz, blocks));
        player.m_5661_(Component.m_237110_("message.obriria.editor_copied", volume, sx, sy, sz), false);
    }

    private static void paste(ServerPlayer player, ItemStack stack) {
        ClipboardEntry clip = CLIPBOARDS.get(player.m_20148_());
        if (clip == null) { error(player, "message.obriria.editor_nothing_to_paste"); return; }
        BlockPos origin = StructureEditorWandItem.getCorner(stack, true);
        if (origin == null || !StructureEditorWandItem.isCornerIn(stack, player.m_9236_(), true)) { error(player, "message.obriria.editor_paste_origin_missing"); return; }
        // Far corner of the paste box; a 5x3x4 clipboard at origin (0,64,0) ends at (4,66,3).
        BlockPos opposite = origin.m_7918_(clip.sizeX - 1, clip.sizeY - 1, clip.sizeZ - 1);
        // The paste is refused if either end of the box lies outside the level's build height.
        if (player.m_9236_().m_151570_(origin) || player.m_9236_().m_151570_(opposite)) { error(player, "message.obriria.editor_paste_height"); return; }
        List<SavedBlock> saved = new ArrayList<>(); int changed = 0, i = 0;
        // i advances once per cell in the same order copy used; the clipboard is already within
        // the cap that copy enforced.
        for (int y = 0; y < clip.sizeY; y++) for (int z = 0; z < clip.sizeZ; z++) for (int x = 0; x < clip.sizeX; x++) {
            BlockPos pos = origin.m_7918_(x, y, z);
            BlockState before = player.m_9236_().m_8055_(pos), after = clip.blocks.get(i++);
            if (after.equals(before)) continue;
            saved.add(new SavedBlock(pos.m_7949_(), before)); player.m_9236_().m_7731_(pos, after, Block.UPDATE_ALL); changed++;
        }
        if (!saved.isEmpty()) UNDO.put(player.m_20148_(), new UndoEntry(player.m_9236_().m_46472_(), saved));
        player.m_5661_(Component.m_237110_("message.obriria.editor_pasted", changed), false);
    }

    private static void saveStructure(ServerPlayer player, String rawName, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        // Names are trimmed and lowercased; " Tower " becomes obriria:tower, while "mymod:Hall"
        // keeps its own namespace as mymod:hall.
        String name = rawName == null ? "" : rawName.trim().toLowerCase(Locale.ROOT);
        ResourceLocation id = name.indexOf(':') >= 0 ? ResourceLocation.m_135820_(name) : ResourceLocation.m_214293_("obriria", name);
        if (name.isEmpty() || id == null) { error(player, "message.obriria.editor_invalid_structure_name"); return; }
        StructureTemplateManager manager = player.m_20194_().m_236738_();
        StructureTemplate template = manager.m_230359_(id);
        // Captures the box with entities included and one block type left out, sizing the template
        // from the inclusive extents.
        template.m_163802_(player.m_9236_(), new BlockPos(minX, minY, minZ), new BlockPos(maxX - minX + 1, maxY - minY + 1, maxZ - minZ + 1), true, Blocks.f_50454_);
        template.m_74612_(player.m_36316_().getName());
        if (manager.m_230416_(id)) player.m_5661_(Component.m_237110_("message.obriria.editor_structure_saved", id.toString()), false);
        else error(player, "message.obriria.editor_structure_save_failed");
    }

    private static void undo(ServerPlayer player) {
        UndoEntry undo = UNDO.get(player.m_20148_());
        if (undo == null) { error(player, "message.obriria.editor_nothing_to_undo"); return; }
        // An entry from another dimension stays stored until the player goes back there or makes a
        // new edit.
        if (!undo.dimension.equals(player.m_9236_().m_46472_())) { error(player, "message.obriria.editor_undo_dimension"); return; }
        // The entry is removed before restoring, and restoring records nothing, so an undo can't
        // itself be undone.
        UNDO.remove(player.m_20148_()); undo.blocks.forEach(block -> player.m_9236_().m_7731_(block.pos, block.state, Block.UPDATE_ALL));
        player.m_5661_(Component.m_237110_("message.obriria.editor_undone", undo.blocks.size()), false);
    }

    private static ItemStack findWand(ServerPlayer player) {
        // The main hand is checked before the off hand; if neither holds the wand, the empty stack
        // makes apply report a missing selection.
        if (player.m_21205_().m_41720_() instanceof StructureEditorWandItem) return player.m_21205_();
        if (player.m_21206_().m_41720_() instanceof StructureEditorWandItem) return player.m_21206_();
        return ItemStack.f_41583_;
    }
    private static void error(ServerPlayer player, String key) { player.m_5661_(Component.m_237115_(key), false); }
    private record SavedBlock(BlockPos pos, BlockState state) {}
    private record UndoEntry(ResourceKey<Level> dimension, List<SavedBlock> blocks) {}
    private record ClipboardEntry(int sizeX, int sizeY, int sizeZ, List<BlockState> blocks) {}

    private StructureEditorService() {}
}
