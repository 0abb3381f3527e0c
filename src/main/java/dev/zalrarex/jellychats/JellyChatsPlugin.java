/*
 * Ties the chat system to the proxy's lifecycle. On initialize it makes sure config.yml exists,
 * loads the chats, opens a Redis pool and starts the subscriber and messenger, then registers one
 * command per enabled chat. A chat command publishes through the messenger to Redis. Every proxy's
 * subscriber turns that message back into a PrivateChatMessageEvent, which this class shows to its
 * own players who hold the chat's permission. Reload and shutdown walk the same parts, and
 * shutdown releases them in the reverse order of creation.
 */
package dev.zalrarex.jellychats;

import com.google.inject.Inject;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.event.proxy.ProxyReloadEvent;
import com.velocitypowered.api.event.proxy.ProxyShutdownEvent;
import com.velocitypowered.api.plugin.Dependency;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.ProxyServer;

import dev.zalrarex.jellychats.core.BuildConstants;
import dev.zalrarex.jellychats.core.chat.command.PrivateChatCommand;
import dev.zalrarex.jellychats.core.chat.manager.ChatManager;
import dev.zalrarex.jellychats.core.chat.manager.ConfigChatManager;
import dev.zalrarex.jellychats.core.connection.JedisConnection;
import dev.zalrarex.jellychats.core.connection.RedisConnection;
import dev.zalrarex.jellychats.core.connection.messaging.JedisPubSubHandler;
import dev.zalrarex.jellychats.core.connection.messaging.RedisPubSubHandler;
import dev.zalrarex.jellychats.core.messenger.ChatMessenger;
import dev.zalrarex.jellychats.core.messenger.RedisChatMessenger;
import dev.zalrarex.jellychats.core.rank.LuckPermsRankManager;
import dev.zalrarex.jellychats.event.PrivateChatMessageEvent;
import dev.zalrarex.jellychats.libs.configurate.yaml.YamlConfigurationLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.luckperms.api.LuckPermsProvider;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Protocol;

@Plugin(id = "jellychats", name = "JellyChats", version = BuildConstants.VERSION,
  dependencies = @Dependency(id = "luckperms"))
public final class JellyChatsPlugin {

  private final ProxyServer server;
  private final Path dataDirectory;
  /**
   * Every name registered as a command, main names and aliases alike. The command manager
   * unregisters one alias at a time, so unregisterCommands needs each of them.
   */
  private final List<String> commandAliases = new ArrayList<>();

  /**
   * These are set in onProxyInitialize, and reload and shutdown assume it has run.
   */
  private RedisConnection<JedisPool> connection;
  private RedisPubSubHandler pubSubHandler;
  private ChatManager chatManager;
  private ChatMessenger chatMessenger;

  @Inject
  public JellyChatsPlugin(ProxyServer server, @DataDirectory Path dataDirectory) {
    this.server = server;
    this.dataDirectory = dataDirectory;
  }

  @Subscribe
  public void onProxyInitialize(ProxyInitializeEvent event) throws IOException {
    // A missing config.yml is filled from the copy bundled in the jar, and an existing one is
    // never overwritten.
    var file = this.dataDirectory.resolve("config.yml");
    if (Files.notExists(file)) {
      Files.createDirectories(this.dataDirectory);
      try (var in = this.getClass().getResourceAsStream("/config.yml")) {
        Files.copy(in, file);
      }
    }
    var loader = YamlConfigurationLoader.builder().path(file).build();
    // Chats load before Redis is touched, so a malformed chats section fails the start without
    // opening a connection.
    this.chatManager = new ConfigChatManager(loader);
    this.chatManager.initialize();
    // The file is loaded a second time for the redis section. A missing host or port falls back to
    // the Jedis defaults, and a missing password becomes empty, which JedisConnection turns into
    // no password.
    var redis = loader.load().node("redis");
    this.connection = new JedisConnection(redis.node("host").getString(Protocol.DEFAULT_HOST),
      redis.node("port").getInt(Protocol.DEFAULT_PORT), redis.node("password").getString(""));
    this.connection.connect();
    var eventManager = this.server.getEventManager();
    this.pubSubHandler = new JedisPubSubHandler(this.connection, eventManager);
    // This blocks until the subscriber thread is subscribed, which the messenger needs before it
    // adds chat channels.
    this.pubSubHandler.initialize();
    this.chatMessenger = new RedisChatMessenger(this.pubSubHandler, this.chatManager,
      new LuckPermsRankManager(LuckPermsProvider.get()), eventManager);
    this.chatMessenger.initialize();
    eventManager.register(this, this.chatMessenger);
    this.registerCommands();
  }

  @Subscribe
  public void onProxyReload(ProxyReloadEvent event) {
    // Commands go first, while commandAliases still names the old chats' commands, and they are
    // registered again from the reloaded chats at the end.
    this.unregisterCommands();
    this.chatManager.reload();
    this.chatMessenger.reload();
    this.registerCommands();
  }

  @Subscribe
  public void onProxyShutdown(ProxyShutdownEvent event) {
    // The subscriber thread is stopped before the pool is destroyed, so its connection is back in
    // the pool before the pool closes.
    this.chatMessenger.shutdown();
    this.chatManager.shutdown();
    this.pubSubHandler.shutdown();
    this.connection.destroy();
  }

  /**
   * Runs on every proxy that received the message from Redis, the sender's proxy included, and
   * reaches only that proxy's players.
   */
  @Subscribe
  public void onPrivateChatMessage(PrivateChatMessageEvent event) {
    var chat = event.chat();
    var message = event.message();
    // With chat Staff, server lobby, prefix '&c[Admin] ', author Alice and content hello, this
    // renders as '[Staff] (lobby) [Admin] Alice: hello' with the colours applied.
    var line = LegacyComponentSerializer.legacyAmpersand().deserialize(
      "&8[&b" + chat.name() + "&8] &7(" + message.server() + ") &r" + message.prefix()
        + message.author() + message.suffix() + "&7: &f" + message.content());
    for (var player : this.server.getAllPlayers()) {
      if (player.hasPermission(chat.permission())) {
        player.sendMessage(line);
      }
    }
  }

  private void registerCommands() {
    var commandManager = this.server.getCommandManager();
    for (var chat : this.chatManager.findAll()) {
      if (chat.enabled()) {
        var command = chat.command();
        // A chat with no aliases in the config yields null here, which is treated as an empty
        // list.
        List<String> aliases = command.aliases() == null ? List.of() : command.aliases();
        commandManager.register(commandManager.metaBuilder(command.main())
          .aliases(aliases.toArray(String[]::new))
          .plugin(this)
          .build(), new PrivateChatCommand(chat, this.chatMessenger));
        this.commandAliases.add(command.main());
        this.commandAliases.addAll(aliases);
      }
    }
  }

  private void unregisterCommands() {
    this.commandAliases.forEach(this.server.getCommandManager()::unregister);
    this.commandAliases.clear();
  }

}
