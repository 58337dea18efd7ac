/** Stand-in for Minecraft's ChestBlockEntity: 27 item slots, a loot table id and seed, and who has it open. */
package net.minecraft.world.level.block.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements MenuProvider {
    private final List<ItemStack> items = new ArrayList<>();
    @Nullable
    protected ResourceLocation lootTable;
    protected long lootTableSeed;
    private int openCount;
    private float openness;
    private float prevOpenness;

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        for (int i = 0; i < 27; i++) items.add(ItemStack.f_41583_);
    }

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        this(BlockEntityType.CHEST, pos, state);
    }

    /** Sets the loot table that fills the chest when first opened, with the seed for its roll. */
    public void m_59626_(ResourceLocation lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
        m_6596_();
    }

    @Nullable
    public ResourceLocation lootTable() { return lootTable; }

    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) return false;
        }
        return true;
    }

    /** A player opened the chest. */
    public void startOpen(Player player) {
        // Minecraft unpacks the loot when the chest's menu is created, not in startOpen.
        unpackLootTable();
        // There is no stopOpen here, so openCount only rises, while in Minecraft closing the chest
        // lowers it.
        openCount++;
    }

    /**
     * Stand-in API: on the server, fills the chest once from its loot table (data/<ns>/loot_tables/<path>.json),
     * rolled with its seed: each pool picks its rolls (a number or uniform min..max) of weighted entries; an item
     * entry's set_count gives the count; stacks go into the first empty slots.
     */
    public void unpackLootTable() {
        if (lootTable == null || f_58857_ == null || f_58857_.f_46443_) return;
        String path = "data/" + lootTable.getNamespace() + "/loot_tables/" + lootTable.getPath() + ".json";
        lootTable = null;
        // A seed of 0 still gives a fixed roll here; Minecraft treats 0 as unseeded and uses the
        // level's random.
        RandomSource random = RandomSource.m_216335_(lootTableSeed);
        try (InputStream in = ChestBlockEntity.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("No loot table " + path);
            JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement pool : table.getAsJsonArray("pools")) {
                List<JsonObject> entries = new ArrayList<>();
                int totalWeight = 0;
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    entries.add(entry.getAsJsonObject());
                    totalWeight += weight(entry.getAsJsonObject());
                }
                for (int rolls = roll(pool.getAsJsonObject().get("rolls"), random); rolls > 0 && totalWeight > 0; rolls--) {
                    int pick = random.m_188503_(totalWeight);
                    JsonObject entry = entries.get(0);
                    for (JsonObject candidate : entries) {
                        entry = candidate;
                        if ((pick -= weight(candidate)) < 0) break;
                    }
                    // Only item entries with set_count are honoured; conditions, bonus rolls,
                    // quality, other functions and tag or nested-table entries are ignored, unlike
                    // Minecraft.
                    if (entry.get("type").getAsString().equals("minecraft:item")) addLoot(entry, random);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
        m_6596_();
    }

    private void addLoot(JsonObject entry, RandomSource random) {
        Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(entry.get("name").getAsString()));
        if (item == null) throw new IllegalStateException("Unknown item in loot table: " + entry.get("name"));
        int count = 1;
        if (entry.has("functions")) {
            for (JsonElement function : entry.getAsJsonArray("functions")) {
                JsonObject f = function.getAsJsonObject();
                if (f.get("function").getAsString().equals("minecraft:set_count")) count = roll(f.get("count"), random);
            }
        }
        // The whole stack goes into the first empty slot, whereas Minecraft splits oversized
        // stacks and scatters them over random empty slots.
        for (int slot = 0; slot < items.size() && count > 0; slot++) {
            if (items.get(slot).m_41619_()) {
                items.set(slot, new ItemStack(item, count));
                return;
            }
        }
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static int roll(JsonElement number, RandomSource random) {
        if (number.isJsonPrimitive()) return number.getAsInt();
        int min = number.getAsJsonObject().get("min").getAsInt();
        return min + random.m_188503_(number.getAsJsonObject().get("max").getAsInt() - min + 1);
    }

    /** Client tick: the lid moves a tenth of the way per tick toward open (while someone has it open) or shut. */
    public void lidAnimateTick() {
        prevOpenness = openness;
        float target = openCount > 0 ? 1.0F : 0.0F;
        openness = target > openness ? Math.min(target, openness + 0.1F) : Math.max(target, openness - 0.1F);
    }

    /** How far the lid is open (0 shut, 1 open), between the last two ticks. */
    public float m_6683_(float partialTick) { return prevOpenness + (openness - prevOpenness) * partialTick; }

    /** Stand-in API: how many players have the chest open. */
    public int openCount() { return openCount; }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_);
        if (tag.m_128425_("LootTable", 8)) {
            lootTable = new ResourceLocation(tag.m_128461_("LootTable"));
            lootTableSeed = tag.m_128454_("LootTableSeed");
        } else {
            lootTable = null;
        }
        // Items load even while a loot table is set; Minecraft skips them then.
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.getByte("Slot") & 255;
            if (slot < items.size()) items.set(slot, ItemStack.m_41712_(entry));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (lootTable != null) {
            tag.m_128359_("LootTable", lootTable.toString());
            if (lootTableSeed != 0L) tag.m_128356_("LootTableSeed", lootTableSeed);
        }
        ListTag list = new ListTag();
        // Minecraft writes no items while a loot table is pending; this stub writes them anyway.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.putByte("Slot", (byte) i);
            items.get(i).m_41739_(entry);
            list.add(entry);
        }
        tag.m_128365_("Items", list);
    }
}
