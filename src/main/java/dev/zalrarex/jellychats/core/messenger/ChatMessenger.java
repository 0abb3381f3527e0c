/*
 * Declares sending an author's message text to a private chat, plus lifecycle methods.
 */
package dev.zalrarex.jellychats.core.messenger;

import dev.zalrarex.jellychats.core.chat.PrivateChat;
import dev.zalrarex.jellychats.core.messenger.wrapper.MessageAuthor;

public interface ChatMessenger {

  void initialize();

  /**
   * Reload shuts down before initializing again.
   */
  default void reload() {
    this.shutdown();
    this.initialize();
  }

  void send(MessageAuthor author, PrivateChat chat, String message);

  void shutdown();

}
