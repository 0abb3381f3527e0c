package dev.zalrarex.jellychats.libs.configurate;

import java.io.IOException;
import java.util.function.Supplier;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * IOException carrying an optional, lazily resolved node path that is prefixed to the message.
 */
public class ConfigurateException extends IOException {
  private static final long serialVersionUID = 1635526451813128733L;

  private @Nullable Supplier<NodePath> path;

  /**
   * Wrap an unknown exception into a {@link ConfigurateException}.
   *
   * @param source the source node
   * @param ex the source exception
   * @return a configurate exception
   */
  public static ConfigurateException wrap(final ConfigurationNode source, final IOException ex) {
    // Returns an existing ConfigurateException unchanged so its path and message are not wrapped a
    // second time.
    if (ex instanceof ConfigurateException) {
      return (ConfigurateException) ex;
    } else {
      return new ConfigurateException(source, ex);
    }
  }

  public ConfigurateException() {
    super();
  }

  public ConfigurateException(final String message) {
    super(message);
  }

  public ConfigurateException(final Throwable cause) {
    super(cause);
  }

  public ConfigurateException(final @Nullable String message, final @Nullable Throwable cause) {
    super(message, cause);
  }

  public ConfigurateException(final ConfigurationNode pos, final String message) {
    super(message);
    // Method reference: the node's path is read when path() is called, not when the exception is
    // built.
    this.path = pos::path;
  }

  /**
   * Create a new exception, with a configuration position attached.
   *
   * @param pos position to attach (is lazily resolved)
   * @param cause exception cause
   */
  public ConfigurateException(final ConfigurationNode pos, final Throwable cause) {
    super(cause);
    this.path = pos::path;
  }

  /**
   * Create a new exception, with a configuration position attached.
   *
   * @param pos position to attach (is lazily resolved)
   * @param message exception message
   * @param cause exception cause
   */
  public ConfigurateException(final ConfigurationNode pos, final @Nullable String message, final @Nullable Throwable cause) {
    super(message, cause);
    this.path = pos::path;
  }

  /**
   * Create a new exception, with a configuration position attached.
   *
   * @param path the path where the error occurred
   * @param message exception message
   * @param cause exception cause
   */
  public ConfigurateException(final NodePath path, final @Nullable String message, final @Nullable Throwable cause) {
    super(message, cause);
    // Fixed path captured now, unlike the node-based constructors.
    this.path = () -> path;
  }

  /**
   * Get the position of this error. If not known, will return an absolute path.
   *
   * @return position, or an absolute path if not known
   */
  public NodePath path() {
    // Read once into a local so the null check and the get() call see the same supplier.
    @Nullable Supplier<NodePath> path = this.path;
    return path == null ? NodePath.path() : path.get();
  }

  /**
   * Initialize the position of a {@link ConfigurateException}.
   *
   * <p>If a path is already set, the new value will not be applied.</p>
   *
   * @param path new path
   */
  public void initPath(final Supplier<NodePath> path) {
    // The first path wins. Node- and path-based constructors have already set one, so for them
    // this call does nothing.
    if (this.path == null) {
      this.path = path;
    }
  }

  /**
   * The message without the path prefix that getMessage adds.
   */
  public @Nullable String rawMessage() {
    return super.getMessage();
  }

  @Override
  public @Nullable String getMessage() {
    // Always prefixed with the path and ": "; a null message ends in the text null.
    return this.path().toString() + ": " + super.getMessage();
  }
}
