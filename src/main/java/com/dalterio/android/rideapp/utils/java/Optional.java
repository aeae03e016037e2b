package com.dalterio.android.rideapp.utils.java;

import java.util.NoSuchElementException;

/**
 * A value that may be absent, after java.util.Optional (not available on older Android).
 */
public final class Optional<T> {

  private static final Optional<?> EMPTY = new Optional<>(null);

  private final T value;

  private Optional(T value) {
    this.value = value;
  }

  @SuppressWarnings("unchecked")
  public static <T> Optional<T> empty() {
    return (Optional<T>) EMPTY;
  }

  /**
   * Throws NullPointerException for a null value.
   */
  public static <T> Optional<T> of(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return new Optional<>(value);
  }

  public static <T> Optional<T> ofNullable(T value) {
    return value == null ? Optional.<T>empty() : of(value);
  }

  public boolean isPresent() {
    return value != null;
  }

  /**
   * Throws NoSuchElementException when empty.
   */
  public T get() {
    if (value == null) {
      throw new NoSuchElementException("No value present");
    }
    return value;
  }

  public T orElse(T other) {
    return value != null ? value : other;
  }
}
