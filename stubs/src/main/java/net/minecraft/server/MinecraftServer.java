/** Stand-in for Minecraft's MinecraftServer: its levels by dimension, its players, its structure templates, its difficulty, tick and save. */
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final StructureTemplateManager structureManager;
    private final Path gameDir;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private int tickCount;
    private Difficulty difficulty = Difficulty.NORMAL;

    /**
     * Stand-in API: a server whose structure templates load from the mod's resources (data/<ns>/structures) and are
     * saved under the game folder (generated/<ns>/structures/<path>.nbt), as its levels' saved data is (world/).
     */
    public MinecraftServer(ClassLoader resources, Path gameDir) {
        this.gameDir = gameDir;
        this.structureManager = new StructureTemplateManager(resources, gameDir.resolve("generated"));
    }

    /** Stand-in API: the game folder. */
    public Path gameDir() { return gameDir; }

    /** Stand-in API: adds a level (the host makes the Overworld and each dimension of the mod's data). */
    public ServerLevel addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
        return level;
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    public PlayerList m_6846_() { return playerList; }

    public StructureTemplateManager m_236738_() { return structureManager; }

    public ServerAdvancementManager m_129889_() { return advancements; }

    /** setDifficulty: the difficulty of every level (nothing locks it here, so forced changes nothing). */
    public void m_129827_(Difficulty difficulty, boolean forced) { this.difficulty = difficulty; }

    /** Stand-in API: the difficulty set. */
    public Difficulty difficulty() { return difficulty; }

    /** Stand-in API: one server tick — ServerTickEvent START, each level's tick, ServerTickEvent END. */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values().toArray(new ServerLevel[0])) {
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Stand-in API: the save (as when the server stops): each level writes its saved data that is dirty. */
    public void save() {
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
    }
}
