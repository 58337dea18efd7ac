/** Stand-in for Minecraft's FallingBlockEntity: a block that falls and lands (placed, dropped, or gone if drop is off). */
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.f_50016_.m_49966_();
    private int time;
    private boolean cancelDrop;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        this.blockState = state;
        m_6034_(x, y, z);
        m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
    }

    /** Takes the block out of the level at pos and makes it fall from there. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, state);
        // Leaves air behind; Minecraft's fall leaves the state's fluid as a block, so a
        // waterlogged block leaves water.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    /** On landing the block vanishes instead of being placed or dropped. */
    public void m_272001_() { this.cancelDrop = true; }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        time++;
        if (!isNoGravity()) m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        if (!m_9236_().f_46443_) {
            if (m_20096_()) {
                land();
            } else if (time > 600 || m_20186_() < m_9236_().m_141937_()) {
                dropAsItem();
                m_146870_();
            }
        }
        m_20256_(m_20184_().m_82490_(0.98D));
    }

    private void land() {
        m_146870_();
        if (cancelDrop) return;
        BlockPos pos = m_20183_();
        if (m_9236_().m_8055_(pos).m_247087_()) {
            m_9236_().m_7731_(pos, blockState, 3);
        } else {
            dropAsItem();
        }
    }

    private void dropAsItem() {
        // Drops regardless of the doEntityDrops game rule, which Minecraft's falling block obeys.
        if (!cancelDrop) m_19983_(new ItemStack(blockState.m_60734_()));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Saves just the block id, so reload gives its default state; Minecraft saves the full
        // state.
        tag.m_128359_("Block", String.valueOf(BuiltInRegistries.f_256975_.m_7981_(blockState.m_60734_())));
        tag.m_128405_("Time", time);
        tag.m_128379_("CancelDrop", cancelDrop);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        time = tag.m_128451_("Time");
        net.minecraft.world.level.block.Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(tag.m_128461_("Block")));
        if (block != null) blockState = block.m_49966_();
        cancelDrop = tag.m_128471_("CancelDrop");
    }
}
