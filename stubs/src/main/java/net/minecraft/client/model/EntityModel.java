/** Stand-in for Minecraft's EntityModel: a model posed from an entity each frame. */
package net.minecraft.client.model;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    /** Swing progress of the current attack, 0..1. */
    public float f_102608_;
    public boolean riding;
    public boolean f_102610_ = true;

    protected EntityModel() {
        this(RenderType::m_110458_);
    }

    protected EntityModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    /** Poses the parts from the entity's walk animation, age and head rotation. */
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                 float netHeadYaw, float headPitch);

    public void copyPropertiesTo(EntityModel<T> other) {
        other.f_102608_ = this.f_102608_;
        other.riding = this.riding;
        other.f_102610_ = this.f_102610_;
    }
}
