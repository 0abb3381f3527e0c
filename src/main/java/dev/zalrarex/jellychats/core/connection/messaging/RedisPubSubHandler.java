/*
 * Declares the pub/sub lifecycle, an active check, subscription, and string publishing per
 * channel.
 */
package dev.zalrarex.jellychats.core.connection.messaging;

public interface RedisPubSubHandler {

  void initialize();

  boolean active();

  void subscribe(String channel);

  void publish(String channel, String message);

  void unsubscribe(String channel);

  void shutdown();

}
