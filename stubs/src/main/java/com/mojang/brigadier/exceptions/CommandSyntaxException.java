// Stand-in for Mojang's brigadier (not served here): an unknown or not permitted command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
