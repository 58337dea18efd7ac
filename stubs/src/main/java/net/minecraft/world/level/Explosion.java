/** Stand-in for Minecraft's Explosion: plain damage and knockback in a radius, blocks broken only if the mode says so. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private static final ResourceKey<DamageType> EXPLOSION = ResourceKey.m_135785_(
            ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "damage_type")), new ResourceLocation("minecraft", "explosion"));

    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final Level.ExplosionInteraction interaction;
    private final List<Entity> hitEntities = new ArrayList<>();
    private final List<BlockPos> brokenBlocks = new ArrayList<>();

    /**
     * The fire flag is ignored; the game sets fires after the blast when it is true.
     */
    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.interaction = interaction;
    }

    void explode() {
        double reach = radius * 2.0D;
        AABB area = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        Vec3 centre = new Vec3(x, y, z);
        for (Entity entity : level.entitiesIn(source, area, e -> true)) {
            double distance = Math.sqrt(entity.distanceToSqr(centre)) / reach;
            if (distance > 1.0D) continue;
            double dx = entity.m_20185_() - x;
            double dy = entity.m_20188_() - y;
            double dz = entity.m_20189_() - z;
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length == 0.0D) continue;
            double impact = 1.0D - distance;
            // Blocks between the blast and the entity do not reduce this damage or push as they do
            // in the game, and the damage is not rounded down.
            float damage = (float) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D);
            entity.m_6469_(new DamageSource(EXPLOSION, source, source), damage);
            entity.m_20256_(entity.m_20184_().m_82520_(dx / length * impact, dy / length * impact, dz / length * impact));
            hitEntities.add(entity);
        }
        if (interaction == Level.ExplosionInteraction.NONE || level.f_46443_) return;
        int r = (int) Math.ceil(radius);
        BlockPos middle = BlockPos.m_274561_(x, y, z);
        for (int ox = -r; ox <= r; ox++) {
            for (int oy = -r; oy <= r; oy++) {
                for (int oz = -r; oz <= r; oz++) {
                    // Blocks break in a plain sphere with one resistance check, where the game
                    // casts rays whose strength resistance wears down.
                    if (ox * ox + oy * oy + oz * oz > radius * radius) continue;
                    BlockPos pos = middle.m_7918_(ox, oy, oz);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_() || level.m_151570_(pos)) continue;
                    if (state.m_60734_().properties().explosionResistance() > radius * 3.0F) continue;
                    level.destroyBlock(pos, true, source);
                    brokenBlocks.add(pos);
                }
            }
        }
    }
}
