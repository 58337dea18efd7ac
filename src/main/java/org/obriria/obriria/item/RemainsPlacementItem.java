package org.obriria.obriria.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.obriria.obriria.entity.FallenRemains;
import org.obriria.obriria.registry.ModEntities;

/** Places one FallenRemains of its kind on the clicked block face. */
public final class RemainsPlacementItem extends Item {
    private final FallenRemains.Kind kind;

    public RemainsPlacementItem(FallenRemains.Kind kind, Properties properties) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // The client reports success without placing; the server creates the remains.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // If no entity can be created, nothing is placed and the item is not used up.
        FallenRemains remains = ModEntities.FALLEN_REMAINS.get().m_20615_(level);
        if (remains == null) {
            return InteractionResult.FAIL;
        }
        // The remains go in the block next to the clicked face, not in the clicked block.
        BlockPos spot = context.m_8083_().m_121945_(context.m_43719_());
        Player player = context.m_43723_();
        // Faces the placer's look; without a player the yaw is random.
        float yaw = player != null ? player.m_146908_() : level.f_46441_.m_188501_() * 360.0F;
        // Centred on the block, raised 0.001 so the remains sit just above the surface. Bones lie
        // rolled onto their side and the other kinds are tipped 72 degrees, as the domain
        // generator lays them.
        remains.m_6034_(spot.m_123341_() + 0.5, spot.m_123342_() + 0.001, spot.m_123343_() + 0.5);
        // Only SKELETON is rolled. Skull and ribcage take the 72-degree tip like the item kinds.
        if (kind == FallenRemains.Kind.SKELETON) {
            remains.configure(kind, yaw, 0.0F, -90.0F);
        } else {
            remains.configure(kind, yaw, 72.0F, 0.0F);
        }
        level.m_7967_(remains);
        // Creative players keep the item; everyone else uses one.
        if (player == null || !player.m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        // Success is reported whether or not the item was used up.
        return InteractionResult.SUCCESS;
    }
}
