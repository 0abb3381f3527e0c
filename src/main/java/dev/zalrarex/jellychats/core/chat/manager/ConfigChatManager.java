/*
 * Keeps the chats from the config's chats section in a map keyed by chat id. initialize reads each
 * child of chats into a PrivateChat. Later lookups go by id or by Redis channel, and shutdown
 * empties the map.
 */
package dev.zalrarex.jellychats.core.chat.manager;

import dev.zalrarex.jellychats.core.chat.PrivateChat;
import dev.zalrarex.jellychats.core.chat.command.PrivateChatCommandData;
import dev.zalrarex.jellychats.libs.configurate.yaml.YamlConfigurationLoader;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

@RequiredArgsConstructor
public final class ConfigChatManager implements ChatManager {

  private final YamlConfigurationLoader loader;
  private final Map<String, PrivateChat> chats = new ConcurrentHashMap<>();

  @Override
  @SneakyThrows
  public void initialize() {
    // Each child key becomes the chat id, so chats.staff gives id staff. A value of the wrong
    // type, such as enabled: maybe, throws a ConfigurateException naming the node path, and
    // SneakyThrows passes it on unwrapped.
    for (var node : this.loader.load().node("chats").childrenMap().values()) {
      var command = node.node("command");
      this.register(PrivateChat.builder()
        .id(node.key().toString())
        .enabled(node.node("enabled").get(Boolean.class, false))
        .channel(node.node("channel").get(String.class))
        .name(node.node("name").get(String.class))
        .permission(node.node("permission").get(String.class))
        .command(PrivateChatCommandData.builder()
          .main(command.node("main").get(String.class))
          .aliases(command.node("aliases").getList(String.class))
          .build())
        .build());
    }
  }

  @Override
  public void register(PrivateChat chat) {
    // A second chat with the same id replaces the first one.
    this.chats.put(chat.id(), chat);
  }

  @Override
  public PrivateChat find(String id) {
    return this.chats.get(id);
  }

  @Override
  public PrivateChat fromChannel(String channel) {
    return this.chats.values().stream()
      .filter(chat -> channel.equals(chat.channel()))
      .findFirst()
      .orElse(null);
  }

  @Override
  public Collection<PrivateChat> findAll() {
    // A live view of the map, not a copy.
    return this.chats.values();
  }

  @Override
  public void shutdown() {
    this.chats.clear();
  }

}
