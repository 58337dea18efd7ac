/** Stand-in for Mojang's VertexFormat: a named list of vertex elements, and the primitive modes. */
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final String name;
    private final List<String> elements;

    public VertexFormat(String name, List<String> elements) {
        this.name = name;
        this.elements = List.copyOf(elements);
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name + elements;
    }

    /** How vertices group into primitives. */
    public enum Mode {
        /**
         * Real Mode also has triangle modes.
         */
        LINES,
        QUADS
    }
}
