/** Stand-in for Forge's RenderHandEvent: one hand is about to be drawn in first person; cancelable. */
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
    private final InteractionHand hand;
    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;
    private final int packedLight;
    private final float partialTick;
    private final float swingProgress;
    private final float equipProgress;
    private final ItemStack stack;

    /**
     * The interpolated pitch is dropped in this stub, unlike Forge, whose event keeps it and gives
     * it back from getInterpolatedPitch.
     */
    public RenderHandEvent(InteractionHand hand, PoseStack poseStack, MultiBufferSource multiBufferSource,
            int packedLight, float partialTick, float interpolatedPitch, float swingProgress, float equipProgress,
            ItemStack stack) {
        this.hand = hand;
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
        this.packedLight = packedLight;
        this.partialTick = partialTick;
        this.swingProgress = swingProgress;
        this.equipProgress = equipProgress;
        this.stack = stack;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public InteractionHand getHand() {
        return this.hand;
    }

    public PoseStack getPoseStack() {
        return this.poseStack;
    }

    public MultiBufferSource getMultiBufferSource() {
        return this.multiBufferSource;
    }

    public int getPackedLight() {
        return this.packedLight;
    }

    public float getPartialTick() {
        return this.partialTick;
    }

    /** How far the swing has gone, 0 to 1. */
    public float getSwingProgress() {
        return this.swingProgress;
    }

    /** How far the hand is lowered while switching items, 0 (raised) to 1. */
    public float getEquipProgress() {
        return this.equipProgress;
    }

    public ItemStack getItemStack() {
        return this.stack;
    }
}
