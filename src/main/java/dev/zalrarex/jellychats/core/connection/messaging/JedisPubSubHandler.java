/*
 * Runs Redis pub/sub for the plugin. One background thread holds a pooled connection blocked in
 * subscribe, and every message on any subscribed channel is fired as a JedisMessageEvent. Channels
 * are added and removed on the live JedisPubSub from other threads, while publish borrows its own
 * pooled connection each time. initialize must run after the connection is open and before
 * subscribe, and shutdown ends the thread.
 */
package dev.zalrarex.jellychats.core.connection.messaging;

import com.velocitypowered.api.event.EventManager;

import dev.zalrarex.jellychats.core.connection.RedisConnection;
import dev.zalrarex.jellychats.event.JedisMessageEvent;

import java.util.concurrent.CountDownLatch;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPubSub;

/**
 * One subscriber thread; its own channel keeps it alive while no chat's is subscribed.
 */
@RequiredArgsConstructor
public final class JedisPubSubHandler implements RedisPubSubHandler {

  private final RedisConnection<JedisPool> connection;
  private final EventManager eventManager;

  private JedisPubSub pubSub;
  private Thread thread;

  @Override
  @SneakyThrows
  public void initialize() {
    // The latch opens on the first subscribe confirmation, or when the thread ends if subscribing
    // fails, so initialize never waits on a dead thread.
    CountDownLatch subscribed = new CountDownLatch(1);
    this.pubSub = new JedisPubSub() {
      @Override
      public void onSubscribe(String channel, int subscribedChannels) {
        subscribed.countDown();
      }

      @Override
      public void onMessage(String channel, String message) {
        // Fires for every channel, the subscriber's own included.
        eventManager.fireAndForget(new JedisMessageEvent(channel, message));
      }
    };
    this.thread = new Thread(() -> {
      try (var jedis = this.connection.get().getResource()) {
        jedis.subscribe(this.pubSub, "jellychats:subscriber");
      } finally {
        subscribed.countDown();
      }
    }, "JellyChats Redis subscriber");
    this.thread.start();
    subscribed.await();
  }

  @Override
  public boolean active() {
    return this.thread != null && this.thread.isAlive();
  }

  @Override
  public void subscribe(String channel) {
    // This goes over the subscriber thread's connection, so it only works once the latch has
    // opened on a subscribed connection.
    this.pubSub.subscribe(channel);
  }

  @Override
  public void publish(String channel, String message) {
    try (var jedis = this.connection.get().getResource()) {
      jedis.publish(channel, message);
    }
  }

  @Override
  public void unsubscribe(String channel) {
    this.pubSub.unsubscribe(channel);
  }

  @Override
  @SneakyThrows
  public void shutdown() {
    // Unsubscribing from every channel ends the blocking subscribe. The thread then returns its
    // connection to the pool and exits, and join waits for that to happen.
    this.pubSub.unsubscribe();
    this.thread.join();
  }

}
