/** Stand-in for Minecraft's EntityModelSet: the registered layer definitions, baked on request. */
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new ConcurrentHashMap<>();

    /** Starts with the vanilla layers the stand-in knows. */
    public EntityModelSet() {
        // This stub starts with these eight layers fixed at construction, while Minecraft's set
        // starts empty and fills every vanilla layer on resource reload.
        register(ModelLayers.f_171271_, BookModel.createBodyLayer());
        register(ModelLayers.PLAYER, player(false));
        register(ModelLayers.PLAYER_SLIM, player(true));
        register(ModelLayers.f_171164_, humanoid(new CubeDeformation(0.5F), 32));
        register(ModelLayers.PLAYER_OUTER_ARMOR, humanoid(new CubeDeformation(1.0F), 32));
        register(ModelLayers.f_171223_, humanoid(CubeDeformation.NONE, 64));
        register(ModelLayers.f_171226_, humanoid(new CubeDeformation(0.5F), 32));
        register(ModelLayers.f_171227_, humanoid(new CubeDeformation(1.0F), 32));
    }

    private static LayerDefinition humanoid(CubeDeformation grow, int textureHeight) {
        return LayerDefinition.m_171565_(HumanoidModel.createMesh(grow, 0.0F), 64, textureHeight);
    }

    private static LayerDefinition player(boolean slim) {
        return LayerDefinition.m_171565_(PlayerModel.createMesh(CubeDeformation.NONE, slim), 64, 64);
    }

    /** Stand-in API: registers (or replaces) a layer's definition, as RegisterLayerDefinitions does. */
    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    /** Bakes a fresh part tree for a layer. */
    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
