/** Stand-in for Minecraft's ItemEntity: a dropped stack that falls, can be picked up by players and despawns. */
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** A dropped stack at the position, with a small random toss. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20334_(f_19796_.m_188500_() * 0.2D - 0.1D, 0.2D, f_19796_.m_188500_() * 0.2D - 0.1D);
        this.item = stack;
    }

    public ItemStack getItem() { return item; }

    /** The usual half-second before anyone can pick the item up. */
    public void m_32060_() { this.pickupDelay = 10; }

    /** Stand-in API: ticks before it can be picked up. */
    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    @Override
    protected void m_8097_() {
    }

    /** Falls and slides to rest, is picked up by a touching player once the delay is over, and despawns after 5 minutes. */
    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0) pickupDelay--;
        Vec3 motion = m_20184_();
        if (!isNoGravity()) motion = motion.m_82520_(0.0D, -0.04D, 0.0D);
        m_20256_(motion);
        m_6478_(MoverType.SELF, m_20184_());
        double friction = m_20096_() ? 0.6D * 0.98D : 0.98D;
        m_20256_(m_20184_().m_82542_(friction, 0.98D, friction));
        if (m_20096_() && m_20184_().f_82480_ < 0.0D) m_20256_(m_20184_().m_82542_(1.0D, -0.5D, 1.0D));
        // Nearby stacks never merge and water or lava never lift it here; Minecraft's item entity
        // does both.
        if (!m_9236_().f_46443_) {
            if (pickupDelay == 0) tryPickup();
            // No never-despawn age here, unlike Minecraft, where age -32768 keeps the item.
            if (++age >= LIFETIME) m_146870_();
        }
    }

    private void tryPickup() {
        for (Player player : m_9236_().m_6907_()) {
            if (player.m_5833_() || !player.m_6084_()) continue;
            if (!player.m_20191_().m_82377_(1.0D, 0.5D, 1.0D).m_82381_(m_20191_())) continue;
            player.m_150109_().m_36054_(item);
            if (item.m_41619_()) {
                m_146870_();
                return;
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
        if (item.m_41619_()) m_146870_();
    }
}
