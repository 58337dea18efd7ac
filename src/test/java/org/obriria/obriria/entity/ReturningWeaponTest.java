/*
 * Exercises the returning-edge throw through the mod's network channel on one shared test host.
 * armAt gives the player a freshly enchanted sword and a fixed pose, and send pushes a START,
 * RELEASE or CANCEL charge packet as the client would. The tests then tick the server and count
 * thrown ReturningWeapon entities and swords in the inventory. Both tests share one host and
 * level, so each arms at its own x (20.5 or -20.5) to keep the throws apart.
 */
package org.obriria.obriria.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.network.ReturningEdgeChargePacket;
import org.obriria.obriria.network.ReturningEdgeChargePacket.Action;
import org.obriria.obriria.registry.ModEnchantments;

class ReturningWeaponTest {
    /**
     * JUnit fills this before start runs, and the host keeps its world files there for the whole
     * class.
     */
    @TempDir
    static Path dir;
    static ExampleHost host;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir);
        level = host.level(Level.f_46428_);
    }

    /**
     * The inventory is cleared before the sword goes in, so swordsHeld counts only this sword; it
     * carries level 3 of the enchantment.
     */
    private static void armAt(double x) {
        ItemStack sword = new ItemStack(Items.f_42388_);
        sword.m_41663_(ModEnchantments.RETURNING_EDGE.get(), 3);
        host.player.m_150109_().removeAll();
        host.player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        host.player.m_6034_(x, 64, 0.5);
        host.player.m_146922_(0.0F);
        host.player.m_146926_(10.0F);
    }

    private static void send(Action action) {
        ModNetwork.CHANNEL.sendToServer(new ReturningEdgeChargePacket(action, InteractionHand.MAIN_HAND));
    }

    private static List<ReturningWeapon> weapons() {
        // The fixed box runs from -200 to 200 horizontally and from 0 to 200 vertically, which is
        // wide enough for both tests' x positions.
        return level.m_45976_(ReturningWeapon.class, new AABB(-200, 0, -200, 200, 200, 200));
    }

    /**
     * Adds up stack counts over every slot rather than counting stacks, so a returned sword counts
     * wherever it lands in the inventory.
     */
    private static int swordsHeld() {
        int n = 0;
        for (int i = 0; i < host.player.m_150109_().m_6643_(); i++) {
            if (host.player.m_150109_().m_8020_(i).m_150930_(Items.f_42388_)) n += host.player.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }

    @Test
    void chargedThrowHitsTheMobAndComesBackOnce() {
        armAt(20.5);
        send(Action.START);
        // The throw charges for 20 ticks before the target exists, so the zombie only appears
        // after charging.
        host.tick(20);
        Zombie zombie = EntityType.ZOMBIE.m_20615_(level);
        // The zombie stands 8 blocks along +z from the player, the direction the thrower faces at
        // yaw 0.
        zombie.m_6034_(20.5, 64, 8.5);
        level.m_7967_(zombie);
        send(Action.RELEASE);
        // Right after release the sword has left the hand and exactly one weapon entity is in
        // flight.
        assertEquals(0, swordsHeld());
        assertEquals(1, weapons().size());
        host.tick(40);
        assertEquals(host.player, zombie.m_21188_());
        zombie.m_146870_();
        assertEquals(1, swordsHeld());
        assertTrue(weapons().isEmpty());
        // No dropped item entity may remain, so the sword must come back into the inventory and
        // not fall to the ground.
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(-200, 0, -200, 200, 200, 200)).isEmpty());
        // 140 more ticks confirm the sword comes back only once: the count stays at 1.
        host.tick(140);
        assertEquals(1, swordsHeld());
    }

    @Test
    void cancelledChargeThrowsNothing() {
        armAt(-20.5);
        send(Action.START);
        host.tick(5);
        // CANCEL comes before RELEASE, so the release finds no charge left and throws nothing.
        send(Action.CANCEL);
        send(Action.RELEASE);
        host.tick(2);
        assertTrue(weapons().isEmpty());
        assertEquals(1, swordsHeld());
    }
}
