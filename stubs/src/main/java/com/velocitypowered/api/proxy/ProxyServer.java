// Velocity API stand-in.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.event.EventManager;
import java.util.Collection;

public interface ProxyServer {
  Collection<Player> getAllPlayers();
  CommandManager getCommandManager();
  EventManager getEventManager();
}
