// Velocity API stand-in.
package com.velocitypowered.api.command;

import java.util.concurrent.CompletableFuture;

public interface CommandManager {
  CommandMeta.Builder metaBuilder(String alias);
  void register(CommandMeta meta, Command command);
  void unregister(String alias);
  CompletableFuture<Boolean> executeAsync(CommandSource source, String cmdLine);
}
