/*
 * Pairs a private chat with a message built for it, as one event.
 */
package dev.zalrarex.jellychats.event;

import dev.zalrarex.jellychats.core.chat.PrivateChat;
import dev.zalrarex.jellychats.core.chat.message.PrivateChatMessage;

public record PrivateChatMessageEvent(
  PrivateChat chat,
  PrivateChatMessage message
) {
}
