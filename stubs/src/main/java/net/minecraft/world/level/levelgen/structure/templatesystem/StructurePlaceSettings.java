/** Stand-in for Minecraft's StructurePlaceSettings: how a structure template is placed. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    private boolean ignoreEntities;
    private boolean knownShape;
    private boolean keepLiquids = true;

    /** Leaves the template's entities out when placing. */
    public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
        this.ignoreEntities = ignoreEntities;
        return this;
    }

    public StructurePlaceSettings m_74405_(boolean knownShape) {
        this.knownShape = knownShape;
        return this;
    }

    public StructurePlaceSettings m_163782_(boolean keepLiquids) {
        this.keepLiquids = keepLiquids;
        return this;
    }

    public boolean ignoreEntities() { return ignoreEntities; }

    public boolean knownShape() { return knownShape; }
}
