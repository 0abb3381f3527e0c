/*
 * Integration tests that load the real plugin into StandInProxy instances sharing one temporary
 * data directory and one Redis server. Player messages, with colour codes stripped, and notes from
 * the test listeners all land in received. next() reads that queue with a 5 second wait and
 * returns null on timeout. Every proxy a test starts is shut down afterwards, which releases its
 * subscriber thread and pool.
 */
package dev.zalrarex.jellychats;

import static org.junit.jupiter.api.Assertions.*;

import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.proxy.*;
import com.velocitypowered.api.proxy.Player;
import dev.zalrarex.jellychats.event.*;
import dev.zalrarex.jellychats.libs.configurate.ConfigurateException;
import dev.zalrarex.jellychats.standin.StandInProxy;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.luckperms.api.StandInLuckPerms;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import redis.clients.jedis.Jedis;

// Needs Redis on localhost:6379.
class JellyChatsPluginTest {

  /**
   * Two chats: staff is enabled with alias sc, and admin is disabled with no aliases. Later tests
   * edit this text by plain string replacement.
   */
  static final String CONFIG = """
    chats:
      staff: {enabled: true, channel: 'test:staff', name: Staff, permission: staff, command: {main: staffchat, aliases: [sc]}}
      admin: {enabled: false, channel: 'test:admin', name: Admin, permission: admin, command: {main: adminchat}}
    """;

  @TempDir
  Path directory;
  final List<StandInProxy> proxies = new ArrayList<>();
  final BlockingQueue<String> received = new LinkedBlockingQueue<>();

  @AfterEach
  void shutdown() {
    // The shutdown test also calls this directly.
    proxies.forEach(proxy -> proxy.fireAndForget(new ProxyShutdownEvent()));
  }

  @Test
  void startWritesTheConfigFileAndMessagesReachPlayersHoldingThePermissionAndListenersOnEveryProxy() throws Exception {
    StandInProxy first = start();
    Player alice = join(first, "Alice", "jellychats.chat.staff");
    join(start(), "Bob", "jellychats.chat.staff");
    StandInLuckPerms.give(alice.getUniqueId(), "&c[Admin] ", null);
    // Registered on the first proxy only, so both kinds of note come from that proxy alone.
    first.register(this, new Object() {
      @Subscribe
      void on(JedisMessageEvent event) {
        received.add("event on " + event.channel());
      }

      @Subscribe
      void on(PrivateChatMessageEvent event) {
        received.add("event from " + event.message().author());
      }
    });

    first.executeAsync(alice, "sc");
    assertEquals("Alice: Usage: /sc <message>", next());
    // A lambda CommandSource is not a Player, so the command refuses it. Its sendMessage is
    // Adventure's default, which does nothing, so nothing reaches received.
    first.executeAsync(permission -> true, "sc from the console");
    assertFalse(first.executeAsync(join(first, "Carl"), "sc hi").join());
    // No chat uses this channel, so only a JedisMessageEvent note should come from it.
    publish("jellychats:subscriber");
    first.executeAsync(alice, "staffchat hello");
    // Compared as a set because the two proxies' subscriber threads deliver in no fixed order.
    // Bob, on the second proxy, can only see the message through Redis.
    assertEquals(Set.of("event on jellychats:subscriber", "Alice: [Staff] (lobby) [Admin] Alice: hello",
      "Bob: [Staff] (lobby) [Admin] Alice: hello", "event on jellychats:staff", "event from Alice"),
      Set.of(next(), next(), next(), next(), next()));
  }

  @Test
  void disabledChatsDoNothingAndReloadAddsAndRemovesChats() throws Exception {
    Files.writeString(directory.resolve("config.yml"), CONFIG);
    StandInProxy proxy = start();
    Player alice = join(proxy, "Alice", "staff", "admin");
    assertFalse(proxy.executeAsync(alice, "adminchat hi").join());
    // Nothing may arrive from this publish, or the next() below would return that line instead of
    // the expected one. The same holds for the test:staff publish.
    publish("test:admin");

    // Enables admin and deletes the line that defines staff.
    Files.writeString(directory.resolve("config.yml"), CONFIG.replace("false", "true").replaceAll(".*staff.*\n", ""));
    proxy.fireAndForget(new ProxyReloadEvent());

    assertFalse(proxy.executeAsync(alice, "sc hi").join());
    publish("test:staff");
    proxy.executeAsync(alice, "adminchat hi");
    // Alice has no LuckPerms meta, so no prefix appears in the line.
    assertEquals("Alice: [Admin] (lobby) Alice: hi", next());
  }

  @Test
  void shutdownEndsTheSubscriberAndClosesThePool() throws Exception {
    try (Jedis jedis = new Jedis()) {
      // Counts Redis clients before start. After shutdown the count must return to this value once
      // Redis has seen the pool's connections close, hence the sleep.
      long clients = jedis.clientList().lines().count();
      start();
      shutdown();

      assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("JellyChats")));
      Thread.sleep(500);
      assertEquals(clients, jedis.clientList().lines().count());
      // Emptied so the AfterEach method does not fire shutdown a second time.
      proxies.clear();
    }
  }

  @Test
  void malformedChatsSectionFailsTheStartNamingItsPath() throws Exception {
    Files.writeString(directory.resolve("config.yml"), CONFIG.replace("false", "maybe"));
    // Constructed directly and never loaded, because initialize should throw before Redis or
    // LuckPerms are used.
    JellyChatsPlugin plugin = new JellyChatsPlugin(new StandInProxy(), directory);

    Exception failure = assertThrows(ConfigurateException.class, () -> plugin.onProxyInitialize(null));
    assertTrue(failure.getMessage().startsWith("[chats, admin, enabled]"));
  }

  StandInProxy start() throws Exception {
    // LuckPermsProvider must hold an instance before the plugin's initialize calls
    // LuckPermsProvider.get.
    StandInLuckPerms.register();
    StandInProxy proxy = new StandInProxy();
    proxy.load(getClass().getClassLoader(), directory);
    proxy.fireAndForget(new ProxyInitializeEvent());
    proxies.add(proxy);
    return proxy;
  }

  Player join(StandInProxy proxy, String name, String... permissions) {
    Player player = StandInProxy.player(name, "lobby", Set.of(permissions), message -> received.add(
      name + ": " + LegacyComponentSerializer.legacyAmpersand().serialize(message).replaceAll("&[0-9a-fk-or]", "")));
    proxy.join(player);
    return player;
  }

  String next() throws InterruptedException {
    return received.poll(5, TimeUnit.SECONDS);
  }

  static void publish(String channel) {
    try (Jedis jedis = new Jedis()) {
      jedis.publish(channel, "{}");
    }
  }

}
