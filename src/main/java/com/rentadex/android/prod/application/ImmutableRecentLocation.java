package com.rentadex.android.prod.application;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.joda.time.DateTime;

/**
 * Value type for RecentLocation. Instances come from builder(), copyOf() or the with* copy
 * methods.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class ImmutableRecentLocation extends RecentLocation {
  private static final long serialVersionUID = -86741248997987513L;

  private final String name;
  @Nullable
  private final String marketId;
  @Nullable
  private final String placeId;
  @Nullable
  private final String placeSource;
  @Nullable
  private final String photoUrl;
  private final long timeZoneOffset;
  @Nullable
  private final Date checkInDate;
  private final int numberNights;
  @Nullable
  private final DateTime checkIn;

  /**
   * Performs no null checks itself. A non-null name is enforced by the Builder and withName.
   * References are stored as given, and the Date is not copied.
   */
  private ImmutableRecentLocation(
      String name,
      @Nullable String marketId,
      @Nullable String placeId,
      @Nullable String placeSource,
      @Nullable String photoUrl,
      long timeZoneOffset,
      @Nullable Date checkInDate,
      int numberNights,
      @Nullable DateTime checkIn) {
    this.name = name;
    this.marketId = marketId;
    this.placeId = placeId;
    this.placeSource = placeSource;
    this.photoUrl = photoUrl;
    this.timeZoneOffset = timeZoneOffset;
    this.checkInDate = checkInDate;
    this.numberNights = numberNights;
    this.checkIn = checkIn;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  String name() {
    return name;
  }

  /**
   * @return The value of the {@code marketId} attribute
   */
  @Nullable
  @Override
  String marketId() {
    return marketId;
  }

  /**
   * @return The value of the {@code placeId} attribute
   */
  @Nullable
  @Override
  String placeId() {
    return placeId;
  }

  /**
   * @return The value of the {@code placeSource} attribute
   */
  @Nullable
  @Override
  String placeSource() {
    return placeSource;
  }

  /**
   * @return The value of the {@code photoUrl} attribute
   */
  @Nullable
  @Override
  String photoUrl() {
    return photoUrl;
  }

  /**
   * @return The value of the {@code timeZoneOffset} attribute
   */
  @Override
  long timeZoneOffset() {
    return timeZoneOffset;
  }

  /**
   * @return The value of the {@code checkInDate} attribute
   */
  @Nullable
  @Override
  Date checkInDate() {
    return checkInDate;
  }

  /**
   * @return The value of the {@code numberNights} attribute
   */
  @Override
  int numberNights() {
    return numberNights;
  }

  /**
   * @return The value of the {@code checkIn} attribute
   */
  @Nullable
  @Override
  DateTime checkIn() {
    return checkIn;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RecentLocation#name() name} attribute.
   * A value equality check is used to prevent copying of the same value.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRecentLocation withName(String value) {
    // With a null value, equals() is false and requireNonNull then throws
    // NullPointerException("name").
    if (this.name.equals(value)) return this;
    return new ImmutableRecentLocation(
        requireNonNull(value, "name"),
        this.marketId,
        this.placeId,
        this.placeSource,
        this.photoUrl,
        this.timeZoneOffset,
        this.checkInDate,
        this.numberNights,
        this.checkIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RecentLocation#marketId() marketId} attribute.
   * A value equality check is used to prevent copying of the same value.
   * @param value A new value for marketId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRecentLocation withMarketId(@Nullable String value) {
    // Null-safe comparison, so passing the current value, including null for null, returns this
    // unchanged.
    if (equals(this.marketId, value)) return this;
    return new ImmutableRecentLocation(
        this.name,
        value,
        this.placeId,
        this.placeSource,
        this.photoUrl,
        this.timeZoneOffset,
        this.checkInDate,
        this.numberNights,
        this.checkIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RecentLocation#placeId() placeId} attribute.
   * A value equality check is used to prevent copying of the same value.
   * @param value A new value for placeId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRecentLocation withPlaceId(@Nullable String value) {
    if (equals(this.placeId, value)) return this;
    return new ImmutableRecentLocation(
        this.name,
        this.marketId,
        value,
        this.placeSource,
        this.photoUrl,
        this.timeZoneOffset,
        this.checkInDate,
        this.numberNights,
        this.checkIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RecentLocation#placeSource() placeSource} attribute.
   * A value equality check is used to prevent copying of the same value.
   * @param value A new value for placeSource
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRecentLocation withPlaceSource(@Nullable String value) {
    if (equals(this.placeSource, value)) return this;
    return new ImmutableRecentLocation(
        this.name,
        this.marketId,
        this.placeId,
        value,
        this.photoUrl,
        this.timeZoneOffset,
        this.checkInDate,
        this.numberNights,
        this.checkIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RecentLocation#photoUrl() photoUrl} attribute.
   * A value equality check is used to prevent copying of the same value.
   * @param value A new value for photoUrl
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRecentLocation withPhotoUrl(@Nullable String value) {
    if (equals(this.photoUrl, value)) return this;
    return new ImmutableRecentLocation(
        this.name,
        this.marketId,
        this.placeId,
        this.placeSource,
        value,
        this.timeZoneOffset,
        this.checkInDate,
        this.numberNights,
        this.checkIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RecentLocation#timeZoneOffset() timeZoneOffset} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for timeZoneOffset
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRecentLocation withTimeZoneOffset(long value) {
    // Primitive comparison, so an equal value returns this.
    if (this.timeZoneOffset == value) return this;
    return new ImmutableRecentLocation(
        this.name,
        this.marketId,
        this.placeId,
        this.placeSource,
        this.photoUrl,
        value,
        this.checkInDate,
        this.numberNights,
        this.checkIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RecentLocation#checkInDate() checkInDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value.
   * @param value A new value for checkInDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRecentLocation withCheckInDate(@Nullable Date value) {
    // Reference comparison. An equal but distinct Date still produces a new copy.
    if (this.checkInDate == value) return this;
    return new ImmutableRecentLocation(
        this.name,
        this.marketId,
        this.placeId,
        this.placeSource,
        this.photoUrl,
        this.timeZoneOffset,
        value,
        this.numberNights,
        this.checkIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RecentLocation#numberNights() numberNights} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for numberNights
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRecentLocation withNumberNights(int value) {
    if (this.numberNights == value) return this;
    return new ImmutableRecentLocation(
        this.name,
        this.marketId,
        this.placeId,
        this.placeSource,
        this.photoUrl,
        this.timeZoneOffset,
        this.checkInDate,
        value,
        this.checkIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RecentLocation#checkIn() checkIn} attribute.
   * A shallow reference equality check is used to prevent copying of the same value.
   * @param value A new value for checkIn
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRecentLocation withCheckIn(@Nullable DateTime value) {
    // Reference comparison. An equal but distinct DateTime still produces a new copy.
    if (this.checkIn == value) return this;
    return new ImmutableRecentLocation(
        this.name,
        this.marketId,
        this.placeId,
        this.placeSource,
        this.photoUrl,
        this.timeZoneOffset,
        this.checkInDate,
        this.numberNights,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRecentLocation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRecentLocation
        && equalTo((ImmutableRecentLocation) another);
  }

  private boolean equalTo(ImmutableRecentLocation another) {
    return name.equals(another.name)
        && equals(marketId, another.marketId)
        && equals(placeId, another.placeId)
        && equals(placeSource, another.placeSource)
        && equals(photoUrl, another.photoUrl)
        && timeZoneOffset == another.timeZoneOffset
        && equals(checkInDate, another.checkInDate)
        && numberNights == another.numberNights
        && equals(checkIn, another.checkIn);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code marketId}, {@code placeId}, {@code placeSource}, {@code photoUrl}, {@code timeZoneOffset}, {@code checkInDate}, {@code numberNights}, {@code checkIn}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + name.hashCode();
    h = h * 17 + hashCode(marketId);
    h = h * 17 + hashCode(placeId);
    h = h * 17 + hashCode(placeSource);
    h = h * 17 + hashCode(photoUrl);
    h = h * 17 + (int) (timeZoneOffset ^ (timeZoneOffset >>> 32));
    h = h * 17 + hashCode(checkInDate);
    h = h * 17 + numberNights;
    h = h * 17 + hashCode(checkIn);
    return h;
  }

  /**
   * @return A string representation of all attribute values
   */
  @Override
  public String toString() {
    // Lists every attribute, including nulls printed as "null".
    return "RecentLocation{"
        + "name=" + name
        + ", marketId=" + marketId
        + ", placeId=" + placeId
        + ", placeSource=" + placeSource
        + ", photoUrl=" + photoUrl
        + ", timeZoneOffset=" + timeZoneOffset
        + ", checkInDate=" + checkInDate
        + ", numberNights=" + numberNights
        + ", checkIn=" + checkIn
        + "}";
  }

  /**
   * Returns the given instance if it is already immutable, otherwise an immutable copy of it.
   * @param instance The instance to copy
   * @return An immutable RecentLocation instance
   */
  public static ImmutableRecentLocation copyOf(RecentLocation instance) {
    // An existing immutable instance is returned as is, not copied.
    if (instance instanceof ImmutableRecentLocation) {
      return (ImmutableRecentLocation) instance;
    }
    // Other implementations go through the builder, so a null name() throws NullPointerException.
    return ImmutableRecentLocation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRecentLocation ImmutableRecentLocation}.
   * <pre>
   * ImmutableRecentLocation.builder()
   *    .name(String) // required {@link RecentLocation#name() name}
   *    .marketId(String | null) // nullable {@link RecentLocation#marketId() marketId}
   *    .placeId(String | null) // nullable {@link RecentLocation#placeId() placeId}
   *    .placeSource(String | null) // nullable {@link RecentLocation#placeSource() placeSource}
   *    .photoUrl(String | null) // nullable {@link RecentLocation#photoUrl() photoUrl}
   *    .timeZoneOffset(long) // required {@link RecentLocation#timeZoneOffset() timeZoneOffset}
   *    .checkInDate(java.util.Date | null) // nullable {@link RecentLocation#checkInDate() checkInDate}
   *    .numberNights(int) // required {@link RecentLocation#numberNights() numberNights}
   *    .checkIn(org.joda.time.DateTime | null) // nullable {@link RecentLocation#checkIn() checkIn}
   *    .build();
   * </pre>
   * @return A new ImmutableRecentLocation builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The message is the attribute name, so the exception names the missing field.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  private static int hashCode(Object object) {
    return object != null ? object.hashCode() : 0;
  }

  /**
   * Two nulls are equal. A null first argument is never dereferenced.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Builds instances of type {@link ImmutableRecentLocation ImmutableRecentLocation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts at 0x7, meaning all three are unset,
     * and each setter clears its bit. For example, after only name(), initBits is 0x6.
     */
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_TIME_ZONE_OFFSET = 0x2L;
    private static final long INIT_BIT_NUMBER_NIGHTS = 0x4L;
    private long initBits = 0x7L;

    private @javax.annotation.Nullable String name;
    private @javax.annotation.Nullable String marketId;
    private @javax.annotation.Nullable String placeId;
    private @javax.annotation.Nullable String placeSource;
    private @javax.annotation.Nullable String photoUrl;
    private long timeZoneOffset;
    private @javax.annotation.Nullable Date checkInDate;
    private int numberNights;
    private @javax.annotation.Nullable DateTime checkIn;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RecentLocation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RecentLocation instance) {
      // Required attributes are always overwritten. Nullable ones are copied only when non-null,
      // so values already set in this builder survive a null source value.
      requireNonNull(instance, "instance");
      name(instance.name());
      String marketIdValue = instance.marketId();
      if (marketIdValue != null) {
        marketId(marketIdValue);
      }
      String placeIdValue = instance.placeId();
      if (placeIdValue != null) {
        placeId(placeIdValue);
      }
      String placeSourceValue = instance.placeSource();
      if (placeSourceValue != null) {
        placeSource(placeSourceValue);
      }
      String photoUrlValue = instance.photoUrl();
      if (photoUrlValue != null) {
        photoUrl(photoUrlValue);
      }
      timeZoneOffset(instance.timeZoneOffset());
      Date checkInDateValue = instance.checkInDate();
      if (checkInDateValue != null) {
        checkInDate(checkInDateValue);
      }
      numberNights(instance.numberNights());
      DateTime checkInValue = instance.checkIn();
      if (checkInValue != null) {
        checkIn(checkInValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RecentLocation#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      // The null check runs first, so a null name throws and leaves the bit set.
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link RecentLocation#marketId() marketId} attribute.
     * @param marketId The value for marketId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder marketId(@Nullable String marketId) {
      // Nullable setters never touch initBits and accept null.
      this.marketId = marketId;
      return this;
    }

    /**
     * Initializes the value for the {@link RecentLocation#placeId() placeId} attribute.
     * @param placeId The value for placeId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder placeId(@Nullable String placeId) {
      this.placeId = placeId;
      return this;
    }

    /**
     * Initializes the value for the {@link RecentLocation#placeSource() placeSource} attribute.
     * @param placeSource The value for placeSource (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder placeSource(@Nullable String placeSource) {
      this.placeSource = placeSource;
      return this;
    }

    /**
     * Initializes the value for the {@link RecentLocation#photoUrl() photoUrl} attribute.
     * @param photoUrl The value for photoUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder photoUrl(@Nullable String photoUrl) {
      this.photoUrl = photoUrl;
      return this;
    }

    /**
     * Initializes the value for the {@link RecentLocation#timeZoneOffset() timeZoneOffset} attribute.
     * @param timeZoneOffset The value for timeZoneOffset 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder timeZoneOffset(long timeZoneOffset) {
      this.timeZoneOffset = timeZoneOffset;
      initBits &= ~INIT_BIT_TIME_ZONE_OFFSET;
      return this;
    }

    /**
     * Initializes the value for the {@link RecentLocation#checkInDate() checkInDate} attribute.
     * @param checkInDate The value for checkInDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder checkInDate(@Nullable Date checkInDate) {
      this.checkInDate = checkInDate;
      return this;
    }

    /**
     * Initializes the value for the {@link RecentLocation#numberNights() numberNights} attribute.
     * @param numberNights The value for numberNights 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder numberNights(int numberNights) {
      this.numberNights = numberNights;
      initBits &= ~INIT_BIT_NUMBER_NIGHTS;
      return this;
    }

    /**
     * Initializes the value for the {@link RecentLocation#checkIn() checkIn} attribute.
     * @param checkIn The value for checkIn (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder checkIn(@Nullable DateTime checkIn) {
      this.checkIn = checkIn;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRecentLocation ImmutableRecentLocation}.
     * @return An immutable instance of RecentLocation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRecentLocation build() {
      // Any remaining bit means a required setter was never called.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRecentLocation(
          name,
          marketId,
          placeId,
          placeSource,
          photoUrl,
          timeZoneOffset,
          checkInDate,
          numberNights,
          checkIn);
    }

    /**
     * Missing names are listed in fixed order. For example, initBits 0x6 yields [timeZoneOffset,
     * numberNights].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_TIME_ZONE_OFFSET) != 0) attributes.add("timeZoneOffset");
      if ((initBits & INIT_BIT_NUMBER_NIGHTS) != 0) attributes.add("numberNights");
      return "Cannot build RecentLocation, some of required attributes are not set " + attributes;
    }
  }

}
