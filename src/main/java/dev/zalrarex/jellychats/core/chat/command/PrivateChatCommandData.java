/*
 * Holds a chat command's main name and its list of aliases.
 */
package dev.zalrarex.jellychats.core.chat.command;

import java.util.List;

import lombok.Builder;

@Builder
public record PrivateChatCommandData(
  String main,
  List<String> aliases
) {
}
