/*
 * Extends the zombie model's pose with a hover sway. The mage idles when m_5448_ returns null and
 * f_102608_ is not positive; otherwise its arms thrust forward, and a recoil is added while
 * f_20916_ is above zero. It runs after the base pose, so its values override or add to it.
 */
package org.obriria.obriria.client;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

import org.obriria.obriria.entity.RiftMage;

public final class ProceduralRiftMageModel extends ZombieModel<RiftMage> {
    public ProceduralRiftMageModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(RiftMage mage, float limbSwing, float limbAmount, float age, float headYaw, float headPitch) {
        super.m_6973_(mage, limbSwing, limbAmount, age, headYaw, headPitch);
        // One hover value drives every sway term, so both arms and the body move in phase.
        float hover = Mth.m_14031_(age * 0.13F);
        if (mage.m_5448_() == null && !(this.f_102608_ > 0.0F)) {
            this.f_102811_.f_104205_ += hover * 0.025F;
            this.f_102812_.f_104205_ -= hover * 0.025F;
            this.f_102810_.f_104203_ = hover * 0.012F;
        } else {
            // Arms raised forward while casting or targeting.
            this.f_102811_.f_104203_ = -1.25F + hover * 0.09F;
            this.f_102812_.f_104203_ = -1.25F - hover * 0.09F;
            this.f_102811_.f_104204_ = -0.28F;
            this.f_102812_.f_104204_ = 0.28F;
            this.f_102811_.f_104205_ = 0.12F + hover * 0.04F;
            this.f_102812_.f_104205_ = -0.12F - hover * 0.04F;
        }
        if (mage.f_20916_ > 0) {
            // age % 1.0F is the fractional part of age, so the recoil shifts smoothly between
            // ticks as f_20916_ counts down.
            float recoil = Mth.m_14031_((mage.f_20916_ - age % 1.0F) * 1.7F);
            this.f_102810_.f_104203_ -= 0.18F;
            this.f_102808_.f_104205_ = recoil * 0.12F;
            this.f_102811_.f_104205_ += recoil * 0.16F;
            this.f_102812_.f_104205_ += recoil * 0.16F;
        }
    }
}
