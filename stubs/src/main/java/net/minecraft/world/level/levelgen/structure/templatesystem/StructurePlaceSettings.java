/** Stand-in for Minecraft's StructurePlaceSettings: how a structure template is placed. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    /** Leaves the template's entities out when placing. */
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
