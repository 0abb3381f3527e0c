/*
 * Holds the Redis address and password and creates a Jedis pool on connect. get returns that pool,
 * which is null before connect, and destroy closes it.
 */
package dev.zalrarex.jellychats.core.connection;

import lombok.RequiredArgsConstructor;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

@RequiredArgsConstructor
public final class JedisConnection implements RedisConnection<JedisPool> {

  private final String host;
  private final int port;
  private final String password;

  private JedisPool pool;

  @Override
  public void connect() {
    // An empty password is passed as null, so the pool connects without authenticating.
    this.pool = new JedisPool(new JedisPoolConfig(), this.host, this.port, Protocol.DEFAULT_TIMEOUT,
      this.password.isEmpty() ? null : this.password);
  }

  @Override
  public JedisPool get() {
    return this.pool;
  }

  @Override
  public void destroy() {
    this.pool.close();
  }

}
