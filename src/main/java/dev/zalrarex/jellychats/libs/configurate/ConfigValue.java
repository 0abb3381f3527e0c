/*
 * Declares the value storage behind a configuration node: raw get and set, keyed child insert and
 * lookup, child iteration, copying onto another node, an emptiness check and clearing.
 */
package dev.zalrarex.jellychats.libs.configurate;

import org.checkerframework.checker.nullness.qual.Nullable;

interface ConfigValue<N extends ScopedConfigurationNode<N>, A extends AbstractConfigurationNode<N, A>> {

  @Nullable Object get();

  void set(@Nullable Object obj);

  @Nullable A putChild(Object key, @Nullable A value);

  @Nullable A putChildIfAbsent(Object key, @Nullable A value);

  @Nullable A child(@Nullable Object key);

  Iterable<A> iterateChildren();

  ConfigValue<N, A> copy(A node);

  boolean isEmpty();

  void clear();
}
