/*
 * Carries chat messages over Redis. send builds JSON from the author, their rank prefix and
 * suffix, the server and the text, and publishes it on the chat's channel. onJedisMessage,
 * registered as an event listener, turns JSON arriving on a known, enabled chat's channel back
 * into a PrivateChatMessageEvent. initialize subscribes the channels of the enabled chats and
 * records them, so shutdown can unsubscribe exactly those channels.
 */
package dev.zalrarex.jellychats.core.messenger;

import com.google.gson.Gson;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.event.Subscribe;

import dev.zalrarex.jellychats.core.chat.PrivateChat;
import dev.zalrarex.jellychats.core.chat.manager.ChatManager;
import dev.zalrarex.jellychats.core.chat.message.PrivateChatMessage;
import dev.zalrarex.jellychats.core.connection.messaging.RedisPubSubHandler;
import dev.zalrarex.jellychats.core.messenger.wrapper.MessageAuthor;
import dev.zalrarex.jellychats.core.rank.RankManager;
import dev.zalrarex.jellychats.event.JedisMessageEvent;
import dev.zalrarex.jellychats.event.PrivateChatMessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class RedisChatMessenger implements ChatMessenger {

  private static final Gson GSON = new Gson();

  private final RedisPubSubHandler pubSubHandler;
  private final ChatManager chatManager;
  private final RankManager rankManager;
  private final EventManager eventManager;
  /**
   * Channels this messenger subscribed. shutdown unsubscribes these rather than asking the chat
   * manager again, whose chats may have changed since.
   */
  private final List<String> subscribed = new ArrayList<>();

  @Override
  public void initialize() {
    for (var chat : this.chatManager.findAll()) {
      if (chat.enabled()) {
        this.pubSubHandler.subscribe(chat.channel());
        this.subscribed.add(chat.channel());
      }
    }
  }

  @Override
  public void send(MessageAuthor author, PrivateChat chat, String message) {
    var chatMessage = PrivateChatMessage.builder()
      .author(author.name())
      .prefix(Objects.requireNonNullElse(this.rankManager.getPrefix(author.uniqueId()), ""))
      .suffix(Objects.requireNonNullElse(this.rankManager.getSuffix(author.uniqueId()), ""))
      .server(author.server())
      .content(message)
      .build();
    this.pubSubHandler.publish(chat.channel(), GSON.toJson(chatMessage));
  }

  @Subscribe
  public void onJedisMessage(JedisMessageEvent event) {
    var chat = this.chatManager.fromChannel(event.channel());
    // Messages are dropped when their channel belongs to no chat, such as the subscriber's own
    // channel, or to a disabled chat.
    if (chat != null && chat.enabled()) {
      // Fields absent from the JSON stay null, so '{}' gives a message with every field null.
      var message = GSON.fromJson(event.content(), PrivateChatMessage.class);
      this.eventManager.fireAndForget(new PrivateChatMessageEvent(chat, message));
    }
  }

  @Override
  public void shutdown() {
    this.subscribed.forEach(this.pubSubHandler::unsubscribe);
    this.subscribed.clear();
  }

}
