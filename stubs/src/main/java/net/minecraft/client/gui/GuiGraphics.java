/** Stand-in for Minecraft's GuiGraphics: records what is drawn (text, fills, blits, items) in draw order. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** What kind of thing one recorded draw call drew. */
    public enum Kind { TEXT, FILL, BLIT, ITEM }

    /**
     * One recorded draw call: text (with its colour and shadow) starting at x, y; a filled rectangle
     * (x..x2, y..y2); a textured rectangle (with its texture); or an item icon (16 by 16). The
     * coordinates are in GUI pixels after the pose transform, rounded down.
     */
    public record Drawn(Kind kind, int x, int y, int x2, int y2, int color, String text, boolean shadow,
            ResourceLocation texture, ItemStack item) {
    }

    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    /** Stand-in API: a canvas of the given GUI-scaled size. */
    public GuiGraphics(int width, int height) {
    }

    /** The pose stack that transforms everything drawn here. */
    public PoseStack m_280168_() {
        return this.pose;
    }

    /** Fills the rectangle from (x1, y1) to (x2, y2) with an ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        record(Kind.FILL, x1, y1, x2, y2, color, null, false, null, null);
    }

    /** Draws text with a shadow, centred on x. */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String string = text.getString();
        drawText(string, centerX - font.width(string) / 2, y, color, true);
    }

    /** Draws text with a shadow, left-aligned at x; returns the x after the text. */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawText(string, x, y, color, true);
        return x + font.width(string) + 1;
    }

    /** Draws a string, with or without a shadow; returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawText(text, x, y, color, shadow);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    /** Draws a text component, with or without a shadow; returns the x after the text. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** Draws an item's icon at (x, y). */
    public void m_280480_(ItemStack stack, int x, int y) {
        // Empty stacks are recorded too; Minecraft draws nothing for them.
        record(Kind.ITEM, x, y, x + 16, y + 16, 0xFFFFFFFF, null, false, null, stack);
    }

    /** Draws a width by height part of a texture at (x, y), starting at texel (u, v). */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        // The texel origin and texture size are dropped; only where the blit lands is kept.
        record(Kind.BLIT, x, y, x + width, y + height, 0xFFFFFFFF, null, false, texture, null);
    }

    private void drawText(String text, int x, int y, int color, boolean shadow) {
        record(Kind.TEXT, x, y, x, y, color, text, shadow, null, null);
    }

    private void record(Kind kind, int x1, int y1, int x2, int y2, int color, String text, boolean shadow,
            ResourceLocation texture, ItemStack item) {
        Matrix4f matrix = this.pose.m_85850_().m_252922_();
        Vector3f a = matrix.transformPosition(new Vector3f(x1, y1, 0.0F));
        Vector3f b = matrix.transformPosition(new Vector3f(x2, y2, 0.0F));
        this.drawn.add(new Drawn(kind, (int) Math.floor(Math.min(a.x, b.x)), (int) Math.floor(Math.min(a.y, b.y)),
                (int) Math.floor(Math.max(a.x, b.x)), (int) Math.floor(Math.max(a.y, b.y)), color, text, shadow,
                texture, item));
    }

    /** Stand-in API: every draw call so far, in order. */
    public List<Drawn> drawn() {
        return Collections.unmodifiableList(this.drawn);
    }

    /** Stand-in API: the strings drawn so far, in order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Drawn entry : this.drawn) {
            if (entry.kind() == Kind.TEXT) {
                texts.add(entry.text());
            }
        }
        return texts;
    }
}
