/** Stand-in for brigadier's CommandDispatcher: parses a typed line node by node (honouring requires) and runs it. */
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    /** Builds the command and hangs it from the root (merging with a command of the same name). */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Answers the merged child; real brigadier returns the node just built.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    /** Parses and runs a line as the source; answers the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parsed<S> parsed = parse(input, source);
        CommandContext<S> context = new CommandContext<>(source, input, parsed.arguments);
        return parsed.command.run(context);
    }

    /** Parses a line without running it; fails with the error a run would report. */
    public Parsed<S> parse(String input, S source) throws CommandSyntaxException {
        // Throws here; real brigadier's parse keeps errors in its results, and only execute
        // throws.
        StringReader reader = new StringReader(input);
        Attempt<S> best = walk(root, reader, source, new LinkedHashMap<>());
        if (best.parsed != null) {
            return best.parsed;
        }
        throw best.error;
    }

    /** The command and argument values of a parsed line. */
    public static final class Parsed<S> {
        public final Command<S> command;
        public final Map<String, Object> arguments;

        Parsed(Command<S> command, Map<String, Object> arguments) {
            this.command = command;
            this.arguments = arguments;
        }
    }

    /** Either a complete parse, or the error found furthest into the line. */
    private static final class Attempt<S> {
        final Parsed<S> parsed;
        final CommandSyntaxException error;

        Attempt(Parsed<S> parsed, CommandSyntaxException error) {
            this.parsed = parsed;
            this.error = error;
        }
    }

    private Attempt<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        String input = reader.getString();
        int start = reader.getCursor();
        if (!reader.canRead()) {
            if (node != root && node.getCommand() != null) {
                return new Attempt<>(new Parsed<>(node.getCommand(), arguments), null);
            }
            return new Attempt<>(null,
                    new CommandSyntaxException("Unknown or incomplete command", input, start));
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                return new Attempt<>(null, new CommandSyntaxException(
                        "Expected whitespace to end one argument, but found trailing data", input, start));
            }
            reader.skip();
            start = reader.getCursor();
            if (!reader.canRead()) {
                return new Attempt<>(null,
                        new CommandSyntaxException("Unknown or incomplete command", input, start));
            }
        }
        CommandSyntaxException furthest = null;
        for (CommandNode<S> child : node.parseOrder()) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader attempt = new StringReader(reader);
            Object value;
            try {
                value = child.parse(attempt);
            } catch (CommandSyntaxException e) {
                // A literal that does not match says nothing; an argument's own error is kept.
                if (!(child instanceof LiteralCommandNode)) {
                    furthest = further(furthest, e);
                }
                continue;
            }
            if (attempt.canRead() && attempt.peek() != ' ') {
                furthest = further(furthest, new CommandSyntaxException(
                        "Expected whitespace to end one argument, but found trailing data", input,
                        attempt.getCursor()));
                continue;
            }
            Map<String, Object> next = new LinkedHashMap<>(arguments);
            if (!(child instanceof LiteralCommandNode)) {
                next.put(child.getName(), value);
            }
            Attempt<S> result = walk(child, attempt, source, next);
            if (result.parsed != null) {
                return result;
            }
            furthest = further(furthest, result.error);
        }
        if (furthest == null) {
            String message = node == root ? "Unknown command" : "Incorrect argument for command";
            furthest = new CommandSyntaxException(message, input, start);
        }
        return new Attempt<>(null, furthest);
    }

    /**
     * Keeps the error found furthest into the line; at the same position an argument's own error
     * (e.g. a number out of range) wins over a generic one, else the first one found stays.
     */
    private static CommandSyntaxException further(CommandSyntaxException current, CommandSyntaxException candidate) {
        if (current == null || candidate.getCursor() > current.getCursor()) {
            return candidate;
        }
        if (candidate.getCursor() == current.getCursor() && isGeneric(current) && !isGeneric(candidate)) {
            return candidate;
        }
        return current;
    }

    private static boolean isGeneric(CommandSyntaxException e) {
        String message = e.getRawMessage();
        return message.startsWith("Unknown") || message.startsWith("Incorrect argument")
                || message.startsWith("Expected whitespace");
    }
}
