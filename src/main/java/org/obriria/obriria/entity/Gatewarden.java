/*
 * Ties a peaceful zombie-based guard to a gate position and a home post, both set through post.
 * Its stroll goal works only near the post, and a check every 100 ticks walks it back from further
 * out. Now and then it says a random line to a nearby player. Using it checks the player against
 * the paid set and CompanionEvents.hasClaimedGate, so a player who has claimed the gate is paid
 * once. The gate, the post and the paid set are saved and restored.
 */
package org.obriria.obriria.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.world.CompanionEvents;

/**
 * A peaceful zombie posted near a gate. It points players at the gate, and pays each player once
 * with emeralds, tonics and an apple after they have claimed that gate.
 */
public class Gatewarden extends Zombie {

    /**
     * Stays at f_121853_ until post is called; this is the position hasClaimedGate checks and the
     * one quoted to players.
     */
    private BlockPos gate = BlockPos.f_121853_;
    /**
     * Serves as the centre for the stroll and return checks; x and z get +0.5 when distance is
     * measured.
     */
    private BlockPos post = BlockPos.f_121853_;
    /**
     * Because it is saved, each player is paid at most once by a given Gatewarden.
     */
    private final Set<UUID> paid = new HashSet<>();
    /**
     * Counts ticks toward the next chatter line and is not saved.
     */
    private int chatter;

    public Gatewarden(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        m_6863_(false);
        m_21530_();
        m_21553_(false);
    }

    public static AttributeSupplier.Builder m_34328_() {
        return Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22277_, 16.0)
                .m_22268_(Attributes.f_22278_, 0.6)
                .m_22268_(Attributes.f_22287_, 0.0);
    }

    /**
     * Until this is called, gate and post stay at f_121853_ and the stroll check centres there. It
     * also names the entity and sets a main-hand item, with m_21409_ given 0 for that slot.
     */
    public void post(BlockPos gate, BlockPos post) {
        this.gate = gate.m_7949_();
        this.post = post.m_7949_();
        m_6593_(Component.m_237113_("Gatewarden"));
        m_20340_(true);
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42000_));
        m_21409_(EquipmentSlot.MAINHAND, 0f);
    }

    public BlockPos gate() { return gate; }

    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        // The stroll goal starts only within 12 blocks of the post, since 144 is 12 squared.
        f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.6, 120) {
            @Override
            public boolean m_8036_() {
                return m_20275_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() + 0.5) < 144
                        && super.m_8036_();
            }
        });
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8f));
        f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
    }

    protected boolean m_7593_() { return false; }
    protected boolean m_5884_() { return false; }
    public boolean m_6162_() { return false; }
    @Override public void m_6710_(@Nullable LivingEntity target) { }
    protected SoundEvent m_7975_(DamageSource s) {
        return SoundEvents.f_12506_;
    }
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12505_;
    }
    protected void m_7355_(BlockPos p, BlockState s) { }
    protected SoundEvent m_7515_() { return null; }
    protected void m_7572_() { }
    public boolean m_21531_() { return false; }
    public boolean m_6094_() { return true; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_9236_().f_46443_) return;
        // Walk back to the post after wandering more than 16 blocks away.
        if (f_19797_ % 100 == 0 && m_20275_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() + 0.5) > 256.0) {
            // Checked only every 100 ticks; 256 is 16 squared. Between 12 and 16 blocks, the guard
            // neither strolls nor is sent back.
            m_21573_().m_26519_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() + 0.5, 0.8);
        }
        // Once the counter reaches 1800, each tick has a 1 in 60 chance to speak. The counter
        // resets even when no player is within 8 blocks, in which case that round is skipped.
        if (++chatter >= 1800 && f_19796_.m_188503_(60) == 0) {
            chatter = 0;
            Player p = m_9236_().m_45930_(this, 8.0);
            if (p != null) {
                String[] lines = {
                        "It burns all night. All night.",
                        "Nobody goes near it. Nobody who came back, anyway.",
                        "Something screams in there when the wind's right.",
                        "You look like the sort who'd go in. Are you?"
                };
                say(p, lines[f_19796_.m_188503_(lines.length)]);
            }
        }
    }

    /**
     * Sends the message to this one player only, with a gold prefix and white text.
     */
    private void say(Player to, String text) {
        to.m_5661_(Component.m_237113_("<Gatewarden> ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(text).m_130940_(ChatFormatting.WHITE)), false);
    }

    /**
     * The paid check runs first, then the gate claim, then the reward. The UUID is recorded before
     * the items are handed out, so any later use gets the paid line.
     */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // Players that are not a ServerPlayer get PASS.
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        if (paid.contains(sp.m_20148_())) {
            say(sp, "You've done enough for us. Keep your distance from that thing now.");
            return InteractionResult.CONSUME;
        }
        if (!CompanionEvents.hasClaimedGate(sp, gate)) {
            say(sp, "There's a gate at " + gate.m_123341_() + ", " + gate.m_123343_()
                    + ". Go through it, take whatever's at the top, and come back to me with the place"
                    + " shut behind you. We'll pay. Emeralds, tonics, whatever we have.");
            return InteractionResult.CONSUME;
        }
        paid.add(sp.m_20148_());
        // Gives 12 plus a draw of 0..8 emeralds, 2 tonics and 1 apple; any stack that does not fit
        // goes to m_19983_.
        ItemStack emeralds = new ItemStack(Items.f_42616_, 12 + f_19796_.m_188503_(9));
        ItemStack tonic = new ItemStack(ModItems.EMBERHEART_TONIC.get(), 2);
        ItemStack apple = new ItemStack(Items.f_42436_, 1);
        for (ItemStack s : new ItemStack[]{emeralds, tonic, apple}) {
            if (!sp.m_150109_().m_36054_(s)) m_19983_(s);
        }
        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12504_,
                SoundSource.NEUTRAL, 1.0F, 1.0F);
        say(sp, "It's quiet. It's actually quiet. Take this — take all of it. The village won't forget.");
        CompanionEvents.award(sp, "gatewarden_paid");
        return InteractionResult.CONSUME;
    }

    @Override public MobType m_6336_() { return MobType.f_21640_; }
    public boolean m_6785_(double d) { return false; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Both positions are packed into longs with m_121878_ and unpacked with m_122022_ on load.
        tag.m_128356_("Gate", gate.m_121878_());
        tag.m_128356_("Post", post.m_121878_());
        ListTag list = new ListTag();
        for (UUID u : paid) list.add(NbtUtils.m_129226_(u));
        tag.m_128365_("Paid", list);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        gate = BlockPos.m_122022_(tag.m_128454_("Gate"));
        post = BlockPos.m_122022_(tag.m_128454_("Post"));
        // Clearing first means loading replaces the in-memory set rather than merging with it.
        paid.clear();
        // UUIDs are stored as int-array tags.
        ListTag list = tag.m_128437_("Paid", Tag.TAG_INT_ARRAY);
        for (int i = 0; i < list.size(); i++) paid.add(NbtUtils.m_129233_(list.get(i)));
    }
}
