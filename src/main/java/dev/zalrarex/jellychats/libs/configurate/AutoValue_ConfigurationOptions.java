/*
 * Immutable value holder for ConfigurationOptions. The package-private constructor sets six final
 * fields once, and the overridden accessors return them unchanged. toString, equals and hashCode
 * are all defined over the same six values. Only the map factory and the serializer collection are
 * required; the header and the native-type set may be null, and both booleans are plain flags.
 */
package dev.zalrarex.jellychats.libs.configurate;

import dev.zalrarex.jellychats.libs.configurate.serialize.TypeSerializerCollection;
import dev.zalrarex.jellychats.libs.configurate.util.MapFactory;

import java.util.Set;

import org.checkerframework.checker.nullness.qual.Nullable;

final class AutoValue_ConfigurationOptions extends ConfigurationOptions {

  private final MapFactory mapFactory;
  private final @Nullable String header;
  private final TypeSerializerCollection serializers;
  private final @Nullable Set<Class<?>> nativeTypes;
  private final boolean shouldCopyDefaults;
  private final boolean implicitInitialization;

  /**
   * Rejects a null map factory or serializer collection with NullPointerException. It accepts null
   * for header and nativeTypes, which equals and hashCode treat as a distinct value.
   */
  AutoValue_ConfigurationOptions(
      MapFactory mapFactory,
      @Nullable String header,
      TypeSerializerCollection serializers,
      @Nullable Set<Class<?>> nativeTypes,
      boolean shouldCopyDefaults,
      boolean implicitInitialization) {
    if (mapFactory == null) {
      throw new NullPointerException("Null mapFactory");
    }
    this.mapFactory = mapFactory;
    this.header = header;
    if (serializers == null) {
      throw new NullPointerException("Null serializers");
    }
    this.serializers = serializers;
    this.nativeTypes = nativeTypes;
    this.shouldCopyDefaults = shouldCopyDefaults;
    this.implicitInitialization = implicitInitialization;
  }

  @Override
  public MapFactory mapFactory() {
    return mapFactory;
  }

  @Override
  public @Nullable String header() {
    return header;
  }

  @Override
  public TypeSerializerCollection serializers() {
    return serializers;
  }

  /**
   * Package-private, unlike the other accessors, and may return null.
   */
  @Override
  @Nullable Set<Class<?>> nativeTypes() {
    return nativeTypes;
  }

  @Override
  public boolean shouldCopyDefaults() {
    return shouldCopyDefaults;
  }

  @Override
  public boolean implicitInitialization() {
    return implicitInitialization;
  }

  @Override
  public String toString() {
    return "ConfigurationOptions{"
        + "mapFactory=" + mapFactory + ", "
        + "header=" + header + ", "
        + "serializers=" + serializers + ", "
        + "nativeTypes=" + nativeTypes + ", "
        + "shouldCopyDefaults=" + shouldCopyDefaults + ", "
        + "implicitInitialization=" + implicitInitialization
        + "}";
  }

  /**
   * Any ConfigurationOptions counts, not only this class, because fields are compared against the
   * other object's accessors. Nulls match only nulls, and booleans compare by value.
   */
  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ConfigurationOptions) {
      ConfigurationOptions that = (ConfigurationOptions) o;
      return this.mapFactory.equals(that.mapFactory())
          && (this.header == null ? that.header() == null : this.header.equals(that.header()))
          && this.serializers.equals(that.serializers())
          && (this.nativeTypes == null ? that.nativeTypes() == null : this.nativeTypes.equals(that.nativeTypes()))
          && this.shouldCopyDefaults == that.shouldCopyDefaults()
          && this.implicitInitialization == that.implicitInitialization();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each field in declaration order: multiply by 1000003, then XOR the field's hash, using
    // 0 for null and Boolean's 1231 or 1237 for true or false. Starting from 1, the first step
    // gives 1000003 XOR the map factory hash; int overflow simply wraps.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.mapFactory.hashCode();
    h$ *= 1000003;
    h$ ^= (this.header == null) ? 0 : this.header.hashCode();
    h$ *= 1000003;
    h$ ^= this.serializers.hashCode();
    h$ *= 1000003;
    h$ ^= (this.nativeTypes == null) ? 0 : this.nativeTypes.hashCode();
    h$ *= 1000003;
    h$ ^= this.shouldCopyDefaults ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.implicitInitialization ? 1231 : 1237;
    return h$;
  }

}
