/*
 * Chat command for a single PrivateChat. The proxy checks hasPermission against the chat's
 * permission first. execute then joins the arguments into one message and hands it, with the
 * sender's UUID, name and current server, to the ChatMessenger.
 */
package dev.zalrarex.jellychats.core.chat.command;

import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.proxy.Player;

import dev.zalrarex.jellychats.core.chat.PrivateChat;
import dev.zalrarex.jellychats.core.messenger.ChatMessenger;
import dev.zalrarex.jellychats.core.messenger.wrapper.MessageAuthor;

import lombok.RequiredArgsConstructor;
import net.kyori.adventure.text.Component;

@RequiredArgsConstructor
public final class PrivateChatCommand implements SimpleCommand {

  private final PrivateChat chat;
  private final ChatMessenger chatMessenger;

  @Override
  public void execute(Invocation invocation) {
    var source = invocation.source();
    // Only a Player has the UUID and username a message author needs, so every other source gets a
    // refusal.
    if (!(source instanceof Player player)) {
      source.sendMessage(Component.text("Only players can use this command."));
      return;
    }
    if (invocation.arguments().length == 0) {
      source.sendMessage(Component.text("Usage: /" + invocation.alias() + " <message>"));
      return;
    }
    // This is null when the player is not connected to any backend server.
    String server = player.getCurrentServer()
      .map(connection -> connection.getServerInfo().getName())
      .orElse(null);
    this.chatMessenger.send(new MessageAuthor(player.getUniqueId(), player.getUsername(), server),
      this.chat, String.join(" ", invocation.arguments()));
  }

  @Override
  public boolean hasPermission(Invocation invocation) {
    return invocation.source().hasPermission(this.chat.permission());
  }

}
