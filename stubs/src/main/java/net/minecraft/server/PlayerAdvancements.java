/** Stand-in for Minecraft's PlayerAdvancements: one player's progress per advancement. */
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new LinkedHashMap<>();

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement.getId(), id -> new AdvancementProgress(advancement));
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        return m_135996_(advancement).grant(criterion);
    }

    /** Stand-in API: whether the player has completed the advancement with that id. */
    public boolean isDone(ResourceLocation id) {
        AdvancementProgress p = progress.get(id);
        return p != null && p.m_8193_();
    }
}
