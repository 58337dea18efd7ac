/*
 * Turns a spell book into a timed buff. Holding use for 40 ticks plays rising read and whisper
 * sounds. Finishing the use adds 1200 ticks to the spell's entry in the player's persistent data
 * and records it as the active spell with the book's color. It then applies any spell-specific
 * effects or entity and sends the new state to that player's client. Outside creative mode, the
 * stack then runs a dissolve countdown in the inventory and loses one item when it expires; its
 * color, kept in the stack tag, drives the name and tooltip.
 */
package org.obriria.obriria.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.obriria.obriria.client.HollowWraithBookRenderer;
import org.obriria.obriria.entity.SpectralBlade;
import org.obriria.obriria.network.GrimoireStatePacket;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModSounds;

/**
 * One class serves several spell books; each instance differs only by spell id, default color and
 * the translation key stem used for tooltips and the cast message.
 */
public final class HollowWraithGrimoireItem extends Item {
    /**
     * The keys from here to EFFECT_COLORS_KEY are written into the player's persistent data, not
     * the stack; EFFECTS_KEY and EFFECT_COLORS_KEY hold compounds keyed by spell id.
     */
    public static final String ACTIVE_KEY = "OblivionGrimoire";
    public static final String TIME_KEY = "OblivionGrimoireTicks";
    public static final String COOLDOWN_KEY = "OblivionPhaseCooldown";
    public static final String ACTIVE_COLOR_KEY = "OblivionGrimoireColor";
    public static final String EFFECTS_KEY = "OblivionGrimoireEffects";
    public static final String EFFECT_COLORS_KEY = "OblivionGrimoireEffectColors";
    public static final String HOLLOW_WRAITH = "hollow_wraith";

    /**
     * These two keys live in the item stack's own tag.
     */
    public static final String COLOR_KEY = "GrimoireColor";
    public static final String DISSOLVE_KEY = "GrimoireDissolveTicks";
    public static final int DEFAULT_COLOR = 0x58C9F2;

    private final String spellId;
    private final int defaultColor;
    private final String tooltipKey;

    public HollowWraithGrimoireItem(Properties properties) {
        this(properties, HOLLOW_WRAITH, DEFAULT_COLOR, "hollow_wraith_grimoire");
    }

    /**
     * The spell id picks the cast sound, the extra effects on finishing and the stored effect
     * entry, so two items sharing an id share one accumulated timer.
     */
    public HollowWraithGrimoireItem(Properties properties, String spellId, int defaultColor, String tooltipKey) {
        super(properties);
        this.spellId = spellId;
        this.defaultColor = defaultColor;
        this.tooltipKey = tooltipKey;
    }

    public int defaultColor() {
        return defaultColor;
    }

    /**
     * Falls back to the instance default when the stack has no tag or no color entry, so an
     * untagged stack still shows its book's color.
     */
    public int color(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(COLOR_KEY) ? stack.m_41783_().m_128451_(COLOR_KEY) : defaultColor;
    }

    /**
     * The display name is bold and tinted with the stack's color.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        int color = color(stack);
        return Component.m_237115_(m_5671_(stack)).m_130938_(style -> style.m_131148_(TextColor.m_131266_(color)).m_131136_(true));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is built on first request and then reused by this extension instance.
        consumer.accept(new IClientItemExtensions() {
            private HollowWraithBookRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new HollowWraithBookRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Starting the use makes the game run the tick handler each tick and the finish handler
        // once the use duration runs out; the stack is returned unchanged here.
        player.m_6672_(hand);
        // Only the server plays the sound, which reaches nearby players, with pitch jittered
        // between 0.98 and 1.02.
        if (!level.f_46443_) {
            level.m_5594_(null, player.m_20183_(), ModSounds.GRIMOIRE_READ.get(), SoundSource.PLAYERS, 0.58F, 0.98F + level.f_46441_.m_188501_() * 0.04F);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 40;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
        // The remaining count starts at the full duration, so that first tick is skipped; after
        // that a read sound fires on every fifth tick. Example: at 20 remaining, progress is 0.5
        // and the pitch is 0.97 with up to 0.02 either way.
        if (!level.f_46443_ && remainingUseDuration < m_8105_(stack) && remainingUseDuration % 5 == 0) {
            float progress = 1.0F - remainingUseDuration / (float) m_8105_(stack);
            level.m_5594_(null, user.m_20183_(), ModSounds.GRIMOIRE_READ.get(), SoundSource.PLAYERS,
                    0.52F, 0.88F + progress * 0.18F + (level.f_46441_.m_188501_() - 0.5F) * 0.04F);
        }
        // Whispers land where the remainder ends in 7, so at 37, 27, 17 and 7, softer and lower
        // than the read sound.
        if (!level.f_46443_ && remainingUseDuration < m_8105_(stack) && remainingUseDuration % 10 == 7) {
            float progress = 1.0F - remainingUseDuration / (float) m_8105_(stack);
            level.m_5594_(null, user.m_20183_(), ModSounds.GRIMOIRE_WHISPER.get(), SoundSource.PLAYERS,
                    0.34F, 0.76F + progress * 0.10F + (level.f_46441_.m_188501_() - 0.5F) * 0.08F);
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        // All state changes happen on the server; on the client the stack is returned untouched.
        if (user instanceof Player player && !level.f_46443_) {
            var data = player.getPersistentData();
            // The compound getter yields a fresh empty compound when the key is missing, which is
            // why it is written back below.
            var effects = data.m_128469_(EFFECTS_KEY);
            // Clamped so that adding the new duration cannot overflow
            int accumulated = Math.min(Integer.MAX_VALUE - 1200, effects.m_128451_(spellId)) + 1200;
            effects.m_128405_(spellId, accumulated);
            data.m_128365_(EFFECTS_KEY, effects);
            // TIME_KEY holds the total for the spell just cast, and the cooldown is reset to zero.
            data.m_128359_(ACTIVE_KEY, spellId);
            data.m_128405_(TIME_KEY, accumulated);
            data.m_128405_(COOLDOWN_KEY, 0);
            int activeColor = stack.m_41782_() && stack.m_41783_().m_128441_(COLOR_KEY) ? stack.m_41783_().m_128451_(COLOR_KEY) : defaultColor;
            data.m_128405_(ACTIVE_COLOR_KEY, activeColor);
            var colors = data.m_128469_(EFFECT_COLORS_KEY);
            colors.m_128405_(spellId, activeColor);
            data.m_128365_(EFFECT_COLORS_KEY, colors);
            level.m_5594_(null, player.m_20183_(), ModSounds.grimoireCast(spellId), SoundSource.PLAYERS, 0.82F, 0.96F + level.f_46441_.m_188501_() * 0.08F);
            // Creative casters keep the book. Otherwise it is marked to dissolve after 32
            // inventory ticks, and a color is pinned so the fading stack keeps its look.
            if (!player.m_150110_().f_35937_) {
                stack.m_41784_().m_128405_(DISSOLVE_KEY, 32);
                if (!stack.m_41783_().m_128441_(COLOR_KEY)) {
                    stack.m_41783_().m_128405_(COLOR_KEY, defaultColor);
                }
            }
            // Only these three ids get extra effects here; each buff adds 1200 ticks on top of
            // whatever remains.
            if (spellId.equals("cinderbound")) {
                stackEffect(player, MobEffects.f_19607_, 1200, 0);
                stackEffect(player, MobEffects.f_19600_, 1200, 0);
            } else if (spellId.equals("tower_ward")) {
                stackEffect(player, MobEffects.f_19606_, 1200, 0);
                stackEffect(player, MobEffects.f_19617_, 1200, 1);
                stackEffect(player, MobEffects.f_19591_, 1200, 0);
            } else if (spellId.equals("spectral_blade") && player instanceof ServerPlayer serverPlayer) {
                // The blade is bound with the accumulated duration and placed at the player's eye
                // height.
                SpectralBlade blade = ModEntities.SPECTRAL_BLADE.get().m_20615_(serverPlayer.m_284548_());
                if (blade != null) {
                    blade.bind(serverPlayer, accumulated);
                    blade.m_6034_(player.m_20185_(), player.m_20188_(), player.m_20189_());
                    serverPlayer.m_284548_().m_7967_(blade);
                }
            }
            // The base book uses a shared message key, and other books derive theirs from the
            // tooltip key stem; the true flag shows it above the hotbar.
            player.m_5661_(Component.m_237115_(spellId.equals(HOLLOW_WRAITH) ? "message.obriria.grimoire_awakened" : "message.obriria." + tooltipKey + "_awakened"), true);
            if (player instanceof ServerPlayer serverPlayer) {
                // The packet carries the total ticks, a zero cooldown, the color and the spell id,
                // and goes to the caster only.
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new GrimoireStatePacket(accumulated, 0, activeColor, spellId));
            }
        }
        return stack;
    }

    /**
     * Extends a running effect rather than replacing it: 600 ticks remaining plus 1200 gives 1800.
     * The new amplifier is used whatever the old one was.
     */
    private static void stackEffect(Player player, MobEffect effect, int duration, int amplifier) {
        MobEffectInstance existing = player.m_21124_(effect);
        int totalDuration = duration + (existing == null ? 0 : existing.m_19557_());
        player.m_7292_(new MobEffectInstance(effect, totalDuration, amplifier));
    }

    /**
     * A missing compound or entry reads as 0, so an unknown spell counts as inactive.
     */
    public static boolean isSpellActive(CompoundTag data, String spellId) {
        return data.m_128469_(EFFECTS_KEY).m_128451_(spellId) > 0;
    }

    /**
     * Any id not listed, including cinderbound, tower_ward and spectral_blade, returns false.
     */
    public static boolean isCastableSpell(String spellId) {
        return switch (spellId) {
            case HOLLOW_WRAITH, "inverted_earth", "dominion", "fireball", "magic_missile", "void_laser", "stormcall" -> true;
            default -> false;
        };
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Pins the default color into any stack that lacks one, on the server, so later reads find
        // a stored value.
        if (!level.f_46443_ && (!stack.m_41782_() || !stack.m_41783_().m_128441_(COLOR_KEY))) {
            stack.m_41784_().m_128405_(COLOR_KEY, defaultColor);
        }
        // The countdown only advances while the stack is ticked in an entity's inventory; starting
        // from 32, it reaches 0 on the 32nd tick.
        if (!level.f_46443_ && stack.m_41782_() && stack.m_41783_().m_128441_(DISSOLVE_KEY)) {
            int ticks = stack.m_41783_().m_128451_(DISSOLVE_KEY) - 1;
            if (ticks <= 0) {
                level.m_5594_(null, entity.m_20183_(), ModSounds.GRIMOIRE_DISAPPEAR.get(), SoundSource.PLAYERS, 0.4F, 0.96F + level.f_46441_.m_188501_() * 0.06F);
                level.m_5594_(null, entity.m_20183_(), ModSounds.GRIMOIRE_DISSOLVE.get(), SoundSource.PLAYERS, 0.35F, 0.94F + level.f_46441_.m_188501_() * 0.08F);
                // One item is removed. The key is then cleared from the remaining items, which
                // share this tag, so the rest of the stack does not dissolve too.
                stack.m_41774_(1);
                if (!stack.m_41619_() && stack.m_41782_()) {
                    stack.m_41783_().m_128473_(DISSOLVE_KEY);
                }
            } else {
                stack.m_41783_().m_128405_(DISSOLVE_KEY, ticks);
            }
        }
    }

    /**
     * Adds two tooltip lines: an italic one in the stack's color and a gray one whose key has
     * "_key" appended.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        int color = color(stack);
        tooltip.add(Component.m_237115_("tooltip.obriria." + tooltipKey).m_130938_(style -> style.m_131148_(TextColor.m_131266_(color)).m_131155_(true)));
        tooltip.add(Component.m_237115_("tooltip.obriria." + tooltipKey + "_key").m_130940_(ChatFormatting.GRAY));
    }
}
