/** Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 the hotbar), 4 armour slots and the offhand. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int MAIN_SIZE = 36;
    public static final int ARMOR_SIZE = 4;

    public final Player player;
    /** The hotbar slot in hand. */
    public int selected;

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(MAIN_SIZE, ItemStack.f_41583_));
    private final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(ARMOR_SIZE, ItemStack.f_41583_));
    private final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));

    public Inventory(Player player) {
        this.player = player;
    }

    /** Main slots, then armour (feet to head), then the offhand. */
    public int m_6643_() { return MAIN_SIZE + ARMOR_SIZE + 1; }

    public ItemStack m_8020_(int slot) {
        if (slot < MAIN_SIZE) return items.get(slot);
        if (slot < MAIN_SIZE + ARMOR_SIZE) return armor.get(slot - MAIN_SIZE);
        if (slot == MAIN_SIZE + ARMOR_SIZE) return offhand.get(0);
        return ItemStack.f_41583_;
    }

    public void m_6836_(int slot, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        if (slot < MAIN_SIZE) items.set(slot, stack);
        else if (slot < MAIN_SIZE + ARMOR_SIZE) armor.set(slot - MAIN_SIZE, stack);
        else if (slot == MAIN_SIZE + ARMOR_SIZE) offhand.set(0, stack);
        m_6596_();
    }

    public void m_6596_() { }

    /** The stack in the selected hotbar slot. */
    public ItemStack getSelected() { return items.get(selected); }

    /** Stand-in API: the armour stack of a slot index, 0 feet to 3 head. */
    public ItemStack armor(int index) { return armor.get(index); }

    /** Stand-in API: sets the armour stack of a slot index, 0 feet to 3 head. */
    public void setArmor(int index, ItemStack stack) { m_6836_(MAIN_SIZE + index, stack); }

    /**
     * Puts the stack into the inventory: first onto matching stacks, then into empty slots (the selected one first).
     * The stack shrinks by what went in; true when all of it did.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            // Minecraft also tops up a matching offhand stack, right after the selected slot.
            int slot = i == 0 ? selected : i <= selected ? i - 1 : i;
            ItemStack held = items.get(slot);
            if (!held.m_41619_() && held.isStackable() && ItemStack.isSameItemSameTags(held, stack) && held.m_41613_() < held.getMaxStackSize()) {
                int moved = Math.min(stack.m_41613_(), held.getMaxStackSize() - held.m_41613_());
                held.grow(moved);
                stack.m_41774_(moved);
                m_6596_();
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            // Empty slots take the selected one first; Minecraft fills the lowest empty main slot.
            int slot = i == 0 ? selected : i <= selected ? i - 1 : i;
            if (items.get(slot).m_41619_()) {
                int moved = Math.min(stack.m_41613_(), stack.getMaxStackSize());
                items.set(slot, stack.m_255036_(moved));
                stack.m_41774_(moved);
                m_6596_();
            }
        }
        return stack.m_41619_();
    }

    /** Stand-in API: each main slot's stack gets its inventory tick (the game does this every player tick). */
    public void tick() {
        // Minecraft also ticks armour and offhand stacks.
        for (int i = 0; i < MAIN_SIZE; i++) {
            ItemStack stack = items.get(i);
            if (!stack.m_41619_()) stack.inventoryTick(player.m_9236_(), player, i, i == selected);
        }
    }

    /** Stand-in API: whether any slot holds a stack of the given item. */
    public boolean contains(net.minecraft.world.item.Item item) {
        for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_150930_(item)) return true;
        return false;
    }

    /** Stand-in API: empties every slot and answers what was in them. */
    public List<ItemStack> removeAll() {
        List<ItemStack> all = new ArrayList<>();
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) all.add(m_8020_(i));
            m_6836_(i, ItemStack.f_41583_);
        }
        return all;
    }

    /** Stand-in API: the non-empty slots as NBT, each with its slot index. */
    public ListTag save(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag tag = stack.m_41739_(new CompoundTag());
            // Minecraft writes Slot as a byte, with armour at 100 to 103 and the offhand at 150.
            tag.m_128405_("Slot", i);
            list.add(tag);
        }
        return list;
    }

    /** Stand-in API: reads back what save wrote. */
    public void load(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            m_6836_(tag.m_128451_("Slot"), ItemStack.m_41712_(tag));
        }
    }
}
