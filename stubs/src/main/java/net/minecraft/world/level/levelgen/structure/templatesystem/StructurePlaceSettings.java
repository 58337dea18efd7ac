/** Stand-in for Minecraft's StructurePlaceSettings: the placement options the mod sets; the stand-in places a template's blocks as saved and reads none of them. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
        return this;
    }

    public StructurePlaceSettings m_74405_(boolean knownShape) {
        return this;
    }

    public StructurePlaceSettings m_163782_(boolean keepLiquids) {
        return this;
    }
}
