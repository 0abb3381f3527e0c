/*
 * Describes one private chat: a fixed id plus mutable settings for enabled state, channel, display
 * name, permission and command data. The all-args constructor is private, so instances come only
 * from the Lombok builder. Fluent accessors read and write fields as id() or name(value), and
 * equality and hashing cover every field.
 */
package dev.zalrarex.jellychats.core.chat;

import dev.zalrarex.jellychats.core.chat.command.PrivateChatCommandData;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Builder
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@ToString
@EqualsAndHashCode
public final class PrivateChat {
  @Getter
  @Accessors(fluent = true)
  private final String id;

  @Getter
  @Setter
  @Accessors(fluent = true)
  private boolean enabled;

  @Getter
  @Setter
  @Accessors(fluent = true)
  private String channel;

  @Getter
  @Setter
  @Accessors(fluent = true)
  private String name;

  @Getter
  @Setter
  @Accessors(fluent = true)
  private String permission;

  @Getter
  @Setter
  @Accessors(fluent = true)
  private PrivateChatCommandData command;

}
