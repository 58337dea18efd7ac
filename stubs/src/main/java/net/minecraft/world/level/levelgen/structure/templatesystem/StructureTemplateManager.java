/** Stand-in for Minecraft's StructureTemplateManager: templates by id, loaded from data/<ns>/structures/<path>.nbt and saved back. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final ClassLoader resources;
    private final Path generatedDir;
    private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new HashMap<>();

    /** Stand-in API: reads templates from the class path's data/<ns>/structures and the generated folder. */
    public StructureTemplateManager(ClassLoader resources, Path generatedDir) {
        this.resources = resources;
        this.generatedDir = generatedDir;
    }

    /** The template with the id: saved ones first, then the mod's resources; empty when there is none. */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return templates.computeIfAbsent(id, this::load);
    }

    /** The template with the id, or a new empty one kept under that id. */
    public StructureTemplate m_230359_(ResourceLocation id) {
        Optional<StructureTemplate> found = m_230407_(id);
        if (found.isPresent()) return found.get();
        StructureTemplate created = new StructureTemplate();
        templates.put(id, Optional.of(created));
        return created;
    }

    /** Writes the kept template to generated/<ns>/structures/<path>.nbt; false when there is none or writing fails. */
    public boolean m_230416_(ResourceLocation id) {
        Optional<StructureTemplate> template = templates.getOrDefault(id, Optional.empty());
        if (template.isEmpty()) return false;
        Path file = generatedPath(id);
        try {
            Files.createDirectories(file.getParent());
            NbtIo.write(template.get().save(new CompoundTag()), file.toFile());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Stand-in API: where a template with this id is saved. */
    public Path generatedPath(ResourceLocation id) {
        return generatedDir.resolve(id.getNamespace()).resolve("structures").resolve(id.getPath() + ".nbt");
    }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        File saved = generatedPath(id).toFile();
        try {
            if (saved.isFile()) return Optional.of(read(NbtIo.read(saved)));
            try (InputStream in = resources.getResourceAsStream("data/" + id.getNamespace() + "/structures/" + id.getPath() + ".nbt")) {
                if (in == null) return Optional.empty();
                return Optional.of(read(NbtIo.readCompressed(in)));
            }
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    private static StructureTemplate read(CompoundTag tag) {
        StructureTemplate template = new StructureTemplate();
        template.load(tag);
        return template;
    }
}
