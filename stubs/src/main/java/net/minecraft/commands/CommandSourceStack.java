/** Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permission; keeps its feedback. */
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();
    @Nullable
    private Consumer<String> output;

    /**
     * Stand-in API: a source for an entity (or null for the server itself) at a position in a level,
     * with a permission level (0 = anyone, 2 = operator commands, 4 = owner).
     */
    public CommandSourceStack(@Nullable Entity entity, Vec3 position, ServerLevel level, int permissionLevel,
            String textName, MinecraftServer server) {
        // Entity and textName are dropped here, while Minecraft keeps both.
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    /** Stand-in API: also hands each feedback line (failures prefixed "[error] ") to the consumer. */
    public CommandSourceStack withOutput(Consumer<String> output) {
        this.output = output;
        return this;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return position;
    }

    /** sendSuccess: records the message (built now) as feedback. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here, while Minecraft also tells other operators.
        Component text = message.get();
        successes.add(text);
        if (output != null) {
            output.accept(text.getString());
        }
    }

    /** sendFailure: records the message as an error. */
    public void m_81352_(Component message) {
        failures.add(message);
        if (output != null) {
            output.accept("[error] " + message.getString());
        }
    }
}
