/** Stand-in for Forge's IArmPoseTransformer: how a mod-made arm pose bends the model's arm. */
package net.minecraftforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface IArmPoseTransformer {
    /** Moves the parts of the model for the arm on the given side. */
    void applyTransform(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm);
}
