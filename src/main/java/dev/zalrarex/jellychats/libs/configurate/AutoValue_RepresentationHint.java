/*
 * Immutable value holder for RepresentationHint, carrying an identifier, the value's type token,
 * an optional default value and an inheritable flag. Instances come only from the nested Builder,
 * whose build method checks the required properties before calling the private constructor. The
 * accessors, toString, equals and hashCode all cover the same four fields.
 */
package dev.zalrarex.jellychats.libs.configurate;

import dev.zalrarex.jellychats.libs.geantyref.TypeToken;

import org.checkerframework.checker.nullness.qual.Nullable;

final class AutoValue_RepresentationHint<V> extends RepresentationHint<V> {

  private final String identifier;
  private final TypeToken<V> valueType;
  private final @Nullable V defaultValue;
  private final boolean inheritable;

  /**
   * Performs no null checks, so non-null identifier and valueType depend on Builder.build having
   * verified them first.
   */
  private AutoValue_RepresentationHint(
      String identifier,
      TypeToken<V> valueType,
      @Nullable V defaultValue,
      boolean inheritable) {
    this.identifier = identifier;
    this.valueType = valueType;
    this.defaultValue = defaultValue;
    this.inheritable = inheritable;
  }

  @Override
  public String identifier() {
    return identifier;
  }

  @Override
  public TypeToken<V> valueType() {
    return valueType;
  }

  @Override
  public @Nullable V defaultValue() {
    return defaultValue;
  }

  @Override
  public boolean inheritable() {
    return inheritable;
  }

  @Override
  public String toString() {
    return "RepresentationHint{"
        + "identifier=" + identifier + ", "
        + "valueType=" + valueType + ", "
        + "defaultValue=" + defaultValue + ", "
        + "inheritable=" + inheritable
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    // Matches any RepresentationHint through its accessors, so two hints are equal when all four
    // values match. A null default equals only a null default.
    if (o instanceof RepresentationHint<?>) {
      RepresentationHint<?> that = (RepresentationHint<?>) o;
      return this.identifier.equals(that.identifier())
          && this.valueType.equals(that.valueType())
          && (this.defaultValue == null ? that.defaultValue() == null : this.defaultValue.equals(that.defaultValue()))
          && this.inheritable == that.inheritable();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs each field's hash in turn, using 0 for a null default and
    // 1231 or 1237 for the flag.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.identifier.hashCode();
    h$ *= 1000003;
    h$ ^= this.valueType.hashCode();
    h$ *= 1000003;
    h$ ^= (this.defaultValue == null) ? 0 : this.defaultValue.hashCode();
    h$ *= 1000003;
    h$ ^= this.inheritable ? 1231 : 1237;
    return h$;
  }

  /**
   * Collects properties one call at a time. Identifier and valueType reject null immediately,
   * while defaultValue may stay null.
   */
  static final class Builder<V> extends RepresentationHint.Builder<V> {
    private @Nullable String identifier;
    private @Nullable TypeToken<V> valueType;
    private @Nullable V defaultValue;
    private boolean inheritable;
    /**
     * Bit 0 records whether inheritable was set, since a boolean field alone cannot tell false
     * apart from never set.
     */
    private byte set$0;
    @Override
    public RepresentationHint.Builder<V> identifier(String identifier) {
      if (identifier == null) {
        throw new NullPointerException("Null identifier");
      }
      this.identifier = identifier;
      return this;
    }
    @Override
    public RepresentationHint.Builder<V> valueType(TypeToken<V> valueType) {
      if (valueType == null) {
        throw new NullPointerException("Null valueType");
      }
      this.valueType = valueType;
      return this;
    }
    @Override
    public RepresentationHint.Builder<V> defaultValue(V defaultValue) {
      this.defaultValue = defaultValue;
      return this;
    }
    @Override
    public RepresentationHint.Builder<V> inheritable(boolean inheritable) {
      this.inheritable = inheritable;
      // Marks inheritable as given, even when the value passed is false.
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RepresentationHint<V> build() {
      // Fails unless every required property is present, naming each missing one. A builder given
      // only an identifier throws IllegalStateException with "Missing required properties:
      // valueType inheritable".
      if (set$0 != 1
          || this.identifier == null
          || this.valueType == null) {
        StringBuilder missing = new StringBuilder();
        if (this.identifier == null) {
          missing.append(" identifier");
        }
        if (this.valueType == null) {
          missing.append(" valueType");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" inheritable");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RepresentationHint<V>(
          this.identifier,
          this.valueType,
          this.defaultValue,
          this.inheritable);
    }
  }

}
