/*
 * Declares connecting, getting the typed connection object, and destroying it.
 */
package dev.zalrarex.jellychats.core.connection;

public interface RedisConnection<T> {

  void connect();

  T get();

  void destroy();

}
