// Velocity API stand-in.
package com.velocitypowered.api.command;

public interface InvocableCommand<I extends CommandInvocation<?>> extends Command {
  void execute(I invocation);
  default boolean hasPermission(I invocation) {
    return true;
  }
}
