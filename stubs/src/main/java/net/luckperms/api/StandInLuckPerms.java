// Stand-in for the LuckPerms plug-in: prefixes and suffixes, over the real API.
package net.luckperms.api;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.luckperms.api.cacheddata.*;
import net.luckperms.api.model.user.*;

public final class StandInLuckPerms {

  private static final Map<UUID, String[]> META = new ConcurrentHashMap<>();

  public static void register() {
    LuckPermsProvider.register((LuckPerms) answer(null));
  }

  public static void give(UUID player, String prefix, String suffix) {
    META.put(player, new String[] {prefix, suffix});
  }

  private static Object answer(String[] meta) {
    return Proxy.newProxyInstance(LuckPerms.class.getClassLoader(), new Class<?>[] {LuckPerms.class,
        UserManager.class, User.class, CachedDataManager.class, CachedMetaData.class},
        (proxy, method, args) -> switch (method.getName()) {
          case "getUserManager", "getCachedData", "getMetaData" -> proxy;
          // Any UUID yields a user here, with null meta unless given; LuckPerms returns null for
          // users it has not loaded.
          case "getUser" -> answer(META.getOrDefault(args[0], new String[2]));
          case "getPrefix" -> meta[0];
          case "getSuffix" -> meta[1];
          default -> throw new UnsupportedOperationException(method.getName());
        });
  }
}
