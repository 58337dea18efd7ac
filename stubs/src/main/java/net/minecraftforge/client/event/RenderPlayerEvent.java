/** Stand-in for Forge's RenderPlayerEvent: before and after a player is drawn in the world. */
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class RenderPlayerEvent extends PlayerEvent {
    private final PlayerRenderer renderer;

    /**
     * Only the player and renderer are kept in this stub, unlike Forge, whose event also gives
     * back the partial tick, pose stack, buffer source and packed light.
     */
    protected RenderPlayerEvent(Player player, PlayerRenderer renderer, float partialTick, PoseStack poseStack,
            MultiBufferSource multiBufferSource, int packedLight) {
        super(player);
        this.renderer = renderer;
    }

    public PlayerRenderer getRenderer() {
        return this.renderer;
    }

    /** Before the player is drawn; cancelling skips it. */
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, PlayerRenderer renderer, float partialTick, PoseStack poseStack,
                MultiBufferSource multiBufferSource, int packedLight) {
            super(player, renderer, partialTick, poseStack, multiBufferSource, packedLight);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }

    /** After the player was drawn. */
    public static class Post extends RenderPlayerEvent {
        public Post(Player player, PlayerRenderer renderer, float partialTick, PoseStack poseStack,
                MultiBufferSource multiBufferSource, int packedLight) {
            super(player, renderer, partialTick, poseStack, multiBufferSource, packedLight);
        }
    }
}
