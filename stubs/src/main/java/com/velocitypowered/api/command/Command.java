// Velocity API stand-in.
package com.velocitypowered.api.command;

public interface Command {
}
