/** Stand-in for Mojang's DefaultVertexFormat: the vertex formats the mod names. */
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * These formats hold only element names, unlike the game's, whose formats also carry each
 * element's type, size and byte offset.
 */
public final class DefaultVertexFormat {
    public static final VertexFormat BLOCK = new VertexFormat("BLOCK",
            List.of("Position", "Color", "UV0", "UV2", "Normal"));
    public static final VertexFormat NEW_ENTITY = new VertexFormat("NEW_ENTITY",
            List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR", List.of("Position", "Color"));
    public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX", List.of("Position", "UV0"));
    public static final VertexFormat f_85819_ = new VertexFormat("POSITION_TEX_COLOR",
            List.of("Position", "UV0", "Color"));
    public static final VertexFormat POSITION_COLOR_NORMAL = new VertexFormat("POSITION_COLOR_NORMAL",
            List.of("Position", "Color", "Normal"));

    private DefaultVertexFormat() {
    }
}
