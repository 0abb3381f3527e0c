/*
 * Declares a registry of private chats, looked up by id or channel.
 */
package dev.zalrarex.jellychats.core.chat.manager;

import dev.zalrarex.jellychats.core.chat.PrivateChat;

import java.util.Collection;

public interface ChatManager {

  void initialize();

  /**
   * Reload shuts down first, then initializes again, in that order.
   */
  default void reload() {
    this.shutdown();
    this.initialize();
  }

  void register(PrivateChat chat);

  PrivateChat find(String id);

  PrivateChat fromChannel(String channel);

  Collection<PrivateChat> findAll();

  void shutdown();

}
