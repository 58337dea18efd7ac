/** Stand-in for Minecraft's ZombieModel: a humanoid that holds its arms out in front, higher when aggressive. */
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Zombie;

public class ZombieModel<T extends Zombie> extends HumanoidModel<T> {
    public ZombieModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        float swing = (float) Math.sin(f_102608_ * Math.PI);
        float reach = -(float) Math.PI / (entity.m_5912_() ? 1.5F : 2.25F);
        float bob = (float) Math.sin(ageInTicks * 0.067F) * 0.05F;
        // Minecraft's zombie arms also subtract 0.4 times a second, eased swing term from xRot;
        // this stub omits it.
        f_102811_.f_104203_ = reach + swing * 1.2F + bob;
        f_102812_.f_104203_ = reach + swing * 1.2F - bob;
        f_102811_.f_104204_ = -(0.1F - swing * 0.6F);
        f_102812_.f_104204_ = 0.1F - swing * 0.6F;
        f_102811_.f_104205_ = (float) Math.cos(ageInTicks * 0.09F) * 0.05F + 0.05F;
        f_102812_.f_104205_ = -((float) Math.cos(ageInTicks * 0.09F) * 0.05F + 0.05F);
    }
}
