/*
 * Identity of a chat message's sender; server is null when the player is on no backend server.
 */
package dev.zalrarex.jellychats.core.messenger.wrapper;

import java.util.UUID;

public record MessageAuthor(
  UUID uniqueId,
  String name,
  String server
) {
}
