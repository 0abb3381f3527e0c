/*
 * Declares lookup of a player's prefix and suffix by UUID.
 */
package dev.zalrarex.jellychats.core.rank;

import java.util.UUID;

public interface RankManager {

  String getPrefix(UUID playerId);

  String getSuffix(UUID playerId);

}
