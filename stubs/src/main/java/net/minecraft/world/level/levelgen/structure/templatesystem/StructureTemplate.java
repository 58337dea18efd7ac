/** Stand-in for Minecraft's StructureTemplate: a box of block states (with block entity data) copied from or placed into a level. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class StructureTemplate {
    /** One block of the template: its position inside the box, its state, and its block entity data if any. */
    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }

    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;
    private String author = "?";

    public Vec3i m_163801_() { return size; }

    public void m_74612_(String author) { this.author = author; }

    /** Stand-in API: the recorded blocks. */
    public List<StructureBlockInfo> blocks() { return blocks; }

    /**
     * Copies the box of the given size at origin from the level: every block except the ignored one, with block
     * entity data. Entities are not copied by the stand-in.
     */
    public void m_163802_(Level level, BlockPos origin, Vec3i size, boolean withEntities, @Nullable Block ignored) {
        if (size.m_123341_() < 1 || size.m_123342_() < 1 || size.m_123343_() < 1) return;
        blocks.clear();
        this.size = size;
        for (int y = 0; y < size.m_123342_(); y++) {
            for (int z = 0; z < size.m_123343_(); z++) {
                for (int x = 0; x < size.m_123341_(); x++) {
                    BlockPos at = origin.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(at);
                    if (ignored != null && state.m_60713_(ignored)) continue;
                    BlockEntity blockEntity = level.m_7702_(at);
                    CompoundTag nbt = blockEntity == null ? null : blockEntity.m_187482_();
                    blocks.add(new StructureBlockInfo(new BlockPos(x, y, z), state, nbt));
                }
            }
        }
    }

    /** Places the blocks at pos (no rotation or mirror); block entity data is loaded into the new block entities. */
    public boolean m_230328_(Level level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        // The pivot, settings and random arguments are ignored here, while the game applies the
        // settings' rotation, mirror and processors.
        if (blocks.isEmpty()) return false;
        for (StructureBlockInfo info : blocks) {
            BlockPos at = pos.offset(info.pos());
            if (level.m_151570_(at)) continue;
            level.m_7731_(at, info.state(), flags);
            if (info.nbt() != null) {
                BlockEntity blockEntity = level.m_7702_(at);
                if (blockEntity != null) {
                    blockEntity.m_142466_(info.nbt());
                    blockEntity.m_6596_();
                }
            }
        }
        return true;
    }

    /** Writes the template in the game's structure layout: size, palette, blocks with pos/state(/nbt), entities, author. */
    public CompoundTag save(CompoundTag tag) {
        List<BlockState> palette = new ArrayList<>();
        ListTag blockList = new ListTag();
        for (StructureBlockInfo info : blocks) {
            int index = palette.indexOf(info.state());
            if (index < 0) {
                index = palette.size();
                palette.add(info.state());
            }
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("pos", intList(info.pos().m_123341_(), info.pos().m_123342_(), info.pos().m_123343_()));
            entry.m_128405_("state", index);
            if (info.nbt() != null) entry.m_128365_("nbt", info.nbt());
            blockList.add(entry);
        }
        ListTag paletteList = new ListTag();
        for (BlockState state : palette) paletteList.add(writeState(state));
        tag.m_128365_("size", intList(size.m_123341_(), size.m_123342_(), size.m_123343_()));
        tag.m_128365_("palette", paletteList);
        tag.m_128365_("blocks", blockList);
        // This stub always writes an empty list here, while the game writes the template's
        // captured entities.
        tag.m_128365_("entities", new ListTag());
        tag.m_128359_("author", author);
        // This stub writes a fixed number, while the game writes its own current data version.
        tag.m_128405_("DataVersion", 3465);
        return tag;
    }

    /** Reads the game's structure layout (a single "palette", or the first of "palettes"). */
    public void load(CompoundTag tag) {
        // This stub reads neither DataVersion nor entities, while the game upgrades older data by
        // its DataVersion and loads the entities.
        blocks.clear();
        ListTag sizeList = tag.m_128437_("size", 3);
        size = new Vec3i(sizeList.getInt(0), sizeList.getInt(1), sizeList.getInt(2));
        author = tag.m_128425_("author", 8) ? tag.m_128461_("author") : "?";
        ListTag paletteList = tag.m_128425_("palettes", 9) ? tag.m_128437_("palettes", 9).getList(0) : tag.m_128437_("palette", 10);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteList.size(); i++) palette.add(readState(paletteList.m_128728_(i)));
        ListTag blockList = tag.m_128437_("blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag entry = blockList.m_128728_(i);
            ListTag p = entry.m_128437_("pos", 3);
            int index = entry.m_128451_("state");
            // This stub drops an entry whose state index falls outside the palette, while the game
            // reads it as air.
            if (index < 0 || index >= palette.size()) continue;
            CompoundTag nbt = entry.m_128425_("nbt", 10) ? entry.m_128469_("nbt") : null;
            blocks.add(new StructureBlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), palette.get(index), nbt));
        }
    }

    private static ListTag intList(int... values) {
        ListTag list = new ListTag();
        for (int v : values) list.add(IntTag.valueOf(v));
        return list;
    }

    private static CompoundTag writeState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", String.valueOf(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_())));
        if (!state.values().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : state.values().entrySet()) {
                properties.m_128359_(e.getKey().getName(), valueName(e.getKey(), e.getValue()));
            }
            tag.m_128365_("Properties", properties);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.valueName((T) value);
    }

    /** A palette entry's state; unknown blocks read as air, unknown property values keep the default. */
    private static BlockState readState(CompoundTag tag) {
        Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(tag.m_128461_("Name")));
        if (block == null) block = Blocks.f_50016_;
        BlockState state = block.m_49966_();
        if (tag.m_128425_("Properties", 10)) {
            CompoundTag properties = tag.m_128469_("Properties");
            for (String name : properties.m_128431_()) {
                Property<?> property = block.stateDefinition().property(name);
                if (property != null) state = withValue(state, property, properties.m_128461_(name));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String valueName) {
        Optional<T> value = property.parse(valueName);
        return value.isPresent() ? state.m_61124_(property, value.get()) : state;
    }
}
