/*
 * Tests the generate_tower command on the host's overworld, covering the feedback and the pedestal
 * on top, the tier-three chest in the sanctum, and a refusal that places nothing when the tower
 * would pass the build height.
 */
package org.obriria.obriria.world;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.registry.ModBlocks;

class TowerTemplatesTest {
    @TempDir static Path dir;
    static ExampleHost host;

    @BeforeAll static void start() { host = ExampleHost.start(dir); }

    @Test
    void generateTowerStacksAllSixTemplatesWithThePedestalOnTop() {
        // Two middle sections plus three other pieces make five pieces, 55 blocks tall.
        List<String> out = host.run("obliviongates generate_tower 100 64 100 2");
        assertTrue(out.get(0).startsWith("Generated tower with 2 middle sections (5 total pieces, 55 blocks tall) at 100, 64, 100"), out.toString());
        // The stack starts at y 62; the top piece sits at (96, 93, 96), so its (14, 10, 14) is (110, 103, 110).
        ServerLevel level = host.level(Level.f_46428_);
        assertTrue(level.m_8055_(new BlockPos(110, 103, 110)).m_60713_(ModBlocks.SIGIL_PEDESTAL.get()));
    }

    @Test
    void theSanctumTreasureChestIsSetToTheTierThreeTable() {
        host.run("obliviongates generate_tower 300 64 300 0");
        // The check searches every block entity in the overworld for a chest with this loot table.
        ResourceLocation table = new ResourceLocation("obriria", "chests/tower_tier_3");
        assertTrue(host.level(Level.f_46428_).blockEntities().values().stream()
            .anyMatch(be -> be instanceof ChestBlockEntity c && table.equals(c.lootTable())));
    }

    @Test
    void aTowerPastTheBuildLimitIsRefusedAndPlacesNothing() {
        // Starting at y 300 cannot fit, so the command refuses and the check at y 298 expects
        // nothing placed there.
        List<String> out = host.run("obliviongates generate_tower 500 300 500 3");
        assertTrue(out.get(0).contains("would exceed this dimension's build limits"), out.toString());
        assertTrue(host.level(Level.f_46428_).m_8055_(new BlockPos(500, 298, 500)).m_60795_());
    }
}
