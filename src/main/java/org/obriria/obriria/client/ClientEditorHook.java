package org.obriria.obriria.client;

import net.minecraft.client.Minecraft;

/** Client-only access point that opens the structure editor screen. */
public final class ClientEditorHook {
    private ClientEditorHook() {}

    public static void openEditor() {
        // Calls into the Minecraft client, so it must only be reached on the client side.
        Minecraft.m_91087_().m_91152_(new StructureEditorScreen());
    }
}
