/*
 * Reads a player's prefix and suffix from LuckPerms cached meta data. Either may be null when the
 * user has none, and callers must handle that.
 */
package dev.zalrarex.jellychats.core.rank;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.cacheddata.CachedMetaData;

@RequiredArgsConstructor
public final class LuckPermsRankManager implements RankManager {

  private final LuckPerms luckPerms;

  @Override
  public String getPrefix(UUID playerId) {
    return this.meta(playerId).getPrefix();
  }

  @Override
  public String getSuffix(UUID playerId) {
    return this.meta(playerId).getSuffix();
  }

  private CachedMetaData meta(UUID playerId) {
    // getUser answers only for users LuckPerms has loaded, such as online players.
    return this.luckPerms.getUserManager().getUser(playerId).getCachedData().getMetaData();
  }

}
