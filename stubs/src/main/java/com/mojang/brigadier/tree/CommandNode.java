/** Stand-in for brigadier's CommandNode: one word of a command tree, with its children, requirement and command. */
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return Collections.unmodifiableCollection(children.values());
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** The source may use (and see) this node. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public abstract String getName();

    /**
     * Adds a child; a child with the same name is merged: its command replaces the existing one and
     * its children are added under the existing node.
     */
    public void addChild(CommandNode<S> node) {
        // Adding a root node is not refused here, unlike brigadier, which throws.
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) {
            existing.command = node.getCommand();
        }
        for (CommandNode<S> grandChild : node.getChildren()) {
            existing.addChild(grandChild);
        }
    }

    /** Children in parse order: literals before arguments. */
    public List<CommandNode<S>> parseOrder() {
        List<CommandNode<S>> ordered = new ArrayList<>();
        for (CommandNode<S> child : children.values()) {
            if (child instanceof LiteralCommandNode) {
                ordered.add(child);
            }
        }
        for (CommandNode<S> child : children.values()) {
            if (!(child instanceof LiteralCommandNode)) {
                ordered.add(child);
            }
        }
        return ordered;
    }

    /** Reads this node's word at the reader's cursor; answers the parsed value (the literal itself for literals). */
    public abstract Object parse(StringReader reader) throws CommandSyntaxException;
}
