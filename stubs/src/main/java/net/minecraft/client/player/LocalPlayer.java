/** Stand-in for Minecraft's LocalPlayer: the client's own player, mirroring the server player of this JVM. */
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;

/**
 * The client's view of a server player: it has the same profile (so the same UUID); each client tick
 * copies position, motion, look, age and worn/held items; id, item use, cooldowns, sneaking, main arm
 * and inventory are read from the server player.
 */
public class LocalPlayer extends AbstractClientPlayer {
    private final Player source;

    /** Stand-in API: the client's view of a server player (same profile, so same UUID), in a client level. */
    public LocalPlayer(ClientLevel level, Player source) {
        super(level, source.m_36316_());
        this.source = source;
        level.addPlayer(this);
        syncFromServer();
    }

    /** Stand-in API: the server player this one mirrors. */
    public Player source() {
        return this.source;
    }

    /** Stand-in API: copies position, look, age and the items in every slot from the server player. */
    public void syncFromServer() {
        m_6034_(this.source.m_20185_(), this.source.m_20186_(), this.source.m_20189_());
        m_20256_(this.source.m_20184_());
        m_146922_(this.source.m_146908_());
        m_146926_(this.source.m_146909_());
        this.f_19797_ = this.source.f_19797_;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack server = this.source.m_6844_(slot);
            if (m_6844_(slot) != server) {
                m_8061_(slot, server);
            }
        }
    }

    @Override
    public int m_19879_() {
        return this.source.m_19879_();
    }

    @Override
    public boolean m_6117_() {
        return this.source.m_6117_();
    }

    @Override
    public ItemStack m_21211_() {
        return this.source.m_21211_();
    }

    @Override
    public ItemCooldowns m_36335_() {
        return this.source.m_36335_();
    }

    @Override
    public boolean m_6144_() {
        return this.source.m_6144_();
    }

    @Override
    public HumanoidArm m_5737_() {
        return this.source.m_5737_();
    }

    @Override
    public Inventory m_150109_() {
        return this.source.m_150109_();
    }
}
