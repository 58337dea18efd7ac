/*
 * Runs a sigil pedestal in one of two modes. Once configure gives it a domain seed, it is a reward
 * pedestal: claim asks DomainSavedData whether that seed's reward is still free, hands out one
 * sigil stone, then starts DomainCollapse. Until then it is a display stand that holds one
 * player-placed sigil stone. Both modes feed hasVisibleReward. That method drives the particles in
 * clientTick and the respawning of SigilStoneTarget in serverTick. State is saved in the tag, and
 * the whole tag is shipped to clients, so both sides see the same flags.
 */
package org.obriria.obriria.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;
import org.obriria.obriria.block.SigilPedestalBlock;
import org.obriria.obriria.entity.SigilStoneTarget;
import org.obriria.obriria.registry.ModBlockEntities;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.registry.ModSounds;
import org.obriria.obriria.world.DomainCollapse;
import org.obriria.obriria.world.DomainSavedData;

/** Stores the domain seed and grants the sigil stone reward. */
public final class SigilPedestalBlockEntity extends BlockEntity {
    /**
     * Domain seed that keys the reward in DomainSavedData and the collapse; it only counts once
     * configured is true.
     */
    private long domainSeed;
    /**
     * When true, inserting and removing a stored stone are refused.
     */
    private boolean configured;
    /**
     * Set after any claim attempt, granted or not, which hides the reward on this pedestal.
     */
    private boolean claimed;
    /**
     * Either empty or a one-item stack of sigil stone.
     */
    private ItemStack storedStone = ItemStack.f_41583_;

    public SigilPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SIGIL_PEDESTAL.get(), pos, state);
    }

    public void configure(long seed) {
        this.domainSeed = seed;
        this.configured = true;
        this.setStoneState(true);
        this.m_6596_();
        if (this.f_58857_ != null) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), Block.UPDATE_ALL);
        }
    }

    /**
     * Does nothing unless on a ServerLevel and configured. The grant is decided per seed in saved
     * data, so a repeat claim for the same seed only marks this pedestal claimed and shows the
     * claimed message.
     */
    public void claim(Player player) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || !configured) {
            return;
        }
        DomainSavedData data = DomainSavedData.get(serverLevel);
        boolean rewardGranted = data.claimReward(domainSeed);
        if (!rewardGranted) {
            setClaimed();
            player.m_5661_(Component.m_237115_("message.obriria.pedestal_claimed"), true);
            return;
        }
        // Marked claimed before the reward is handed out, so the stone model and particles stop
        // even if a later step fails.
        setClaimed();

        ItemStack reward = new ItemStack(ModItems.SIGIL_STONE.get());
        // If the first call refuses the stack, the second call hands it to the player another way.
        if (!player.m_36356_(reward)) {
            player.m_36176_(reward, false);
        }
        player.m_6756_(250);
        player.m_5661_(Component.m_237115_("message.obriria.pedestal_reward"), true);
        serverLevel.m_5594_(null, f_58858_, ModSounds.REWARD.get(), SoundSource.BLOCKS, 1.4F, 1.0F);
        // The collapse starts only after a successful grant, never on a repeat claim.
        DomainCollapse.start(serverLevel, domainSeed, f_58858_);
    }

    public boolean isDomainPedestal() {
        return configured;
    }


    public boolean hasStoredStone() {
        return !storedStone.m_41619_();
    }

    public void insertStoredStone(Player player, InteractionHand hand) {
        // Only an unconfigured, empty pedestal accepts a stone, and only if the held item is a
        // sigil stone.
        if (configured || !storedStone.m_41619_()) {
            return;
        }
        ItemStack held = player.m_21120_(hand);
        if (!held.m_150930_(ModItems.SIGIL_STONE.get())) {
            return;
        }
        // Keeps a one-item stack. The held stack loses one item unless the player's f_35937_ flag
        // is set.
        storedStone = held.m_255036_(1);
        setStoneState(true);
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        sync();
    }

    public void removeStoredStone(Player player) {
        if (configured || storedStone.m_41619_()) {
            return;
        }
        // The reference is kept before the field is cleared, so the same stack goes back to the
        // player.
        ItemStack returned = storedStone;
        storedStone = ItemStack.f_41583_;
        setStoneState(false);
        if (!player.m_36356_(returned)) {
            player.m_36176_(returned, false);
        }
        sync();
    }

    public void dropStoredStone() {
        // Skipped when there is no stone or no level, or when the level's f_46443_ flag is set.
        if (storedStone.m_41619_() || f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        Block.m_49840_(f_58857_, f_58858_, storedStone);
        // Cleared after the drop so a second call cannot drop the stone again.
        storedStone = ItemStack.f_41583_;
    }

    private void setClaimed() {
        claimed = true;
        setStoneState(false);
        sync();
    }

    private void setStoneState(boolean visible) {
        // Only writes a new state if the block has HAS_STONE and the value would change, which
        // avoids redundant updates.
        if (f_58857_ != null && m_58900_().m_61138_(SigilPedestalBlock.HAS_STONE)
                && m_58900_().m_61143_(SigilPedestalBlock.HAS_STONE) != visible) {
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(SigilPedestalBlock.HAS_STONE, visible), Block.UPDATE_ALL);
        }
    }

    public boolean hasVisibleReward() {
        // && binds first: this reads (configured && !claimed) || a stone is stored. So a claimed
        // domain pedestal still shows a reward if it holds a stone.
        return configured && !claimed || !storedStone.m_41619_();
    }

    private void sync() {
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.UPDATE_ALL);
        }
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, SigilPedestalBlockEntity pedestal) {
        // Spawns on about half of the ticks, when the random value from 0 to 1 is 0.
        if (!pedestal.hasVisibleReward() || level.f_46441_.m_188503_(2) != 0) {
            return;
        }
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
        // Radius runs from 0.18 to 0.45. Particles ring a point offset by +1 on x and z, at a
        // height of 1.35 to 2.0.
        double radius = 0.18D + level.f_46441_.m_188500_() * 0.27D;
        double x = pos.m_123341_() + 1.0D + Math.cos(angle) * radius;
        double y = pos.m_123342_() + 1.35D + level.f_46441_.m_188500_() * 0.65D;
        double z = pos.m_123343_() + 1.0D + Math.sin(angle) * radius;
        // One in four particles uses the first type. The velocity is tangent to the ring, so
        // particles drift around it while rising.
        level.m_7106_(level.f_46441_.m_188503_(4) == 0 ? ParticleTypes.f_123745_ : ParticleTypes.f_123744_, x, y, z, -Math.sin(angle) * 0.012D, 0.015D, Math.cos(angle) * 0.012D);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SigilPedestalBlockEntity pedestal) {
        // Checks once every 20 ticks of the level counter, and only while a reward is visible.
        if (!(level instanceof ServerLevel server) || !pedestal.hasVisibleReward() || server.m_46467_() % 20L != 0L) {
            return;
        }
        // A target counts only if it is bound to this exact position and lies inside the block box
        // widened by 1.2, 1.5 and 1.2.
        boolean known = !server.m_6443_(SigilStoneTarget.class, new AABB(pos).m_82377_(1.2D, 1.5D, 1.2D), target -> target.pedestal().equals(pos)).isEmpty();
        if (!known) {
            // If the target is gone, a new one is created, bound to this pedestal and placed at
            // the same +1 offset used by the particles.
            SigilStoneTarget target = ModEntities.SIGIL_STONE_TARGET.get().m_20615_(server);
            if (target != null) {
                target.bind(pos);
                target.m_6034_(pos.m_123341_() + 1.0D, pos.m_123342_() + 1.18D, pos.m_123343_() + 1.0D);
                server.m_7967_(target);
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128356_("Domain", domainSeed);
        tag.m_128379_("Configured", configured);
        tag.m_128379_("Claimed", claimed);
        // StoredStone is written only when present. Loading treats a missing key as empty.
        if (!storedStone.m_41619_()) {
            tag.m_128365_("StoredStone", storedStone.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        domainSeed = tag.m_128454_("Domain");
        configured = tag.m_128471_("Configured");
        claimed = tag.m_128471_("Claimed");
        storedStone = tag.m_128441_("StoredStone") ? ItemStack.m_41712_(tag.m_128469_("StoredStone")) : ItemStack.f_41583_;
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        if (tag != null) {
            // Reuses the load method, so the client gets configured, claimed and the stone for
            // hasVisibleReward.
            this.m_142466_(tag);
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return this.getUpdatePacket();
    }
}
