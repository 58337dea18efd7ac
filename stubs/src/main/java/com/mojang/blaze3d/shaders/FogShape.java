/** Stand-in for Mojang's FogShape: the shape of the fog volume. */
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
