/*
 * Carries one chat message: author, prefix, server, suffix and content text.
 */
package dev.zalrarex.jellychats.core.chat.message;

import lombok.Builder;

@Builder(builderClassName = "Builder")
public record PrivateChatMessage(
  String author, String prefix,
  String server, String suffix,
  String content
) {
}
