/*
 * Throws an infernal bomb projectile from the player's eyes along the look direction. One bomb is
 * used up outside creative mode, and the item goes on a 16-tick cooldown.
 */
package org.obriria.obriria.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.obriria.obriria.entity.InfernalBombProjectile;
import org.obriria.obriria.registry.ModEntities;

public final class InfernalBombItem extends Item {
    public InfernalBombItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The throw sound is requested on both client and server.
        level.m_6263_(null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11874_, SoundSource.PLAYERS, 0.70F, 0.75F);
        // Only the server spawns the projectile and shrinks the stack; the client just reports
        // success.
        if (!level.f_46443_) {
            InfernalBombProjectile bomb = ModEntities.INFERNAL_BOMB.get().m_20615_(level);
            if (bomb != null) {
                bomb.m_5602_(player);
                // The bomb starts 0.15 below eye height and is launched along the player's pitch
                // and yaw at speed 1.15 with 0.8 spread.
                bomb.m_6034_(player.m_20185_(), player.m_20188_() - 0.15D, player.m_20189_());
                bomb.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.15F, 0.8F);
                level.m_7967_(bomb);
            }
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        // The cooldown is set on both sides, so the client shows it without waiting for the
        // server.
        player.m_36335_().m_41524_(this, 16);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
