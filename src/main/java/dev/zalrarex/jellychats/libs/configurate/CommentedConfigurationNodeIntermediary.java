/*
 * Adds a nullable comment to node type N, with setters returning N for chaining and a
 * set-only-if-absent variant.
 */
package dev.zalrarex.jellychats.libs.configurate;

import org.checkerframework.checker.nullness.qual.Nullable;

public interface CommentedConfigurationNodeIntermediary<N extends CommentedConfigurationNodeIntermediary<N>>
    extends ScopedConfigurationNode<N> {

  @Nullable String comment();

  N comment(@Nullable String comment);

  N commentIfAbsent(String comment);
}
