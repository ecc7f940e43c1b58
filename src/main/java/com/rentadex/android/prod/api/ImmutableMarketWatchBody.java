package com.rentadex.android.prod.api;

import androidx.annotation.Nullable;

import com.rentadex.android.prod.model.MarketWatchInventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class ImmutableMarketWatchBody extends RentaDexApiV3.MarketWatchBody {

  /**
   * market_id, start_date and num_nights are never null in a built instance, because the builder
   * setters and the with* methods reject null.
   */
  private final String market_id;
  private final String start_date;
  private final String num_nights;
  private final @Nullable Double latitude;
  private final @Nullable Double longitude;
  /**
   * Never null. Copies are made on entry through the builder and withInventory, and on every read.
   */
  private final MarketWatchInventory[] inventory;

  /**
   * Used only by build(). If inventory was never set, it falls back to the base type's
   * inventory(). A null from there fails here with a NullPointerException naming inventory.
   */
  private ImmutableMarketWatchBody(ImmutableMarketWatchBody.Builder builder) {
    this.market_id = builder.market_id;
    this.start_date = builder.start_date;
    this.num_nights = builder.num_nights;
    this.latitude = builder.latitude;
    this.longitude = builder.longitude;
    this.inventory = builder.inventory != null
        ? builder.inventory
        : requireNonNull(super.inventory(), "inventory");
  }

  /**
   * Used by the with* methods. The arguments are already non-null and, for inventory, already
   * copied, so they are stored directly.
   */
  private ImmutableMarketWatchBody(
      String market_id,
      String start_date,
      String num_nights,
      @Nullable Double latitude,
      @Nullable Double longitude,
      MarketWatchInventory[] inventory) {
    this.market_id = market_id;
    this.start_date = start_date;
    this.num_nights = num_nights;
    this.latitude = latitude;
    this.longitude = longitude;
    this.inventory = inventory;
  }

  /**
   * @return The value of the {@code market_id} attribute
   */
  @Override
  String market_id() {
    return market_id;
  }

  /**
   * @return The value of the {@code start_date} attribute
   */
  @Override
  String start_date() {
    return start_date;
  }

  /**
   * @return The value of the {@code num_nights} attribute
   */
  @Override
  String num_nights() {
    return num_nights;
  }

  /**
   * @return The value of the {@code latitude} attribute
   */
  @Override
  @Nullable
  Double latitude() {
    return latitude;
  }

  /**
   * @return The value of the {@code longitude} attribute
   */
  @Override
  @Nullable
  Double longitude() {
    return longitude;
  }

  /**
   * @return The value of the {@code inventory} attribute
   */
  @Override
  MarketWatchInventory[] inventory() {
    // Returns a copy, so callers cannot change the stored array.
    return inventory.clone();
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RentaDexApiV3.MarketWatchBody#market_id() market_id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for market_id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMarketWatchBody withMarket_id(String value) {
    // Null is rejected before the equality check. An equal value returns this same instance.
    String newValue = requireNonNull(value, "market_id");
    if (this.market_id.equals(newValue)) return this;
    return new ImmutableMarketWatchBody(newValue, this.start_date, this.num_nights, this.latitude, this.longitude, this.inventory);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RentaDexApiV3.MarketWatchBody#start_date() start_date} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for start_date
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMarketWatchBody withStart_date(String value) {
    String newValue = requireNonNull(value, "start_date");
    if (this.start_date.equals(newValue)) return this;
    return new ImmutableMarketWatchBody(this.market_id, newValue, this.num_nights, this.latitude, this.longitude, this.inventory);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RentaDexApiV3.MarketWatchBody#num_nights() num_nights} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for num_nights
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMarketWatchBody withNum_nights(String value) {
    String newValue = requireNonNull(value, "num_nights");
    if (this.num_nights.equals(newValue)) return this;
    return new ImmutableMarketWatchBody(this.market_id, this.start_date, newValue, this.latitude, this.longitude, this.inventory);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link RentaDexApiV3.MarketWatchBody#latitude() latitude} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for latitude (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMarketWatchBody withLatitude(@Nullable Double value) {
    if (equals(this.latitude, value)) return this;
    return new ImmutableMarketWatchBody(this.market_id, this.start_date, this.num_nights, value, this.longitude, this.inventory);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link RentaDexApiV3.MarketWatchBody#longitude() longitude} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for longitude (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMarketWatchBody withLongitude(@Nullable Double value) {
    if (equals(this.longitude, value)) return this;
    return new ImmutableMarketWatchBody(this.market_id, this.start_date, this.num_nights, this.latitude, value, this.inventory);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RentaDexApiV3.MarketWatchBody#inventory() inventory}.
   * @param elements The non-null elements for inventory
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMarketWatchBody withInventory(MarketWatchInventory... elements) {
    // A null argument throws NullPointerException at clone().
    MarketWatchInventory[] newValue = elements.clone();
    return new ImmutableMarketWatchBody(this.market_id, this.start_date, this.num_nights, this.latitude, this.longitude, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMarketWatchBody} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMarketWatchBody
        && equalTo((ImmutableMarketWatchBody) another);
  }

  private boolean equalTo(ImmutableMarketWatchBody another) {
    // The required strings are compared directly because they are never null. Inventory is
    // compared element by element with Arrays.equals.
    return market_id.equals(another.market_id)
        && start_date.equals(another.start_date)
        && num_nights.equals(another.num_nights)
        && equals(latitude, another.latitude)
        && equals(longitude, another.longitude)
        && Arrays.equals(inventory, another.inventory);
  }

  /**
   * Computes a hash code from attributes: {@code market_id}, {@code start_date}, {@code num_nights}, {@code latitude}, {@code longitude}, {@code inventory}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The same 31 seed and 17 multiplier as equals' attribute order. Int overflow wraps silently.
    int h = 31;
    h = h * 17 + market_id.hashCode();
    h = h * 17 + start_date.hashCode();
    h = h * 17 + num_nights.hashCode();
    h = h * 17 + hashCode(latitude);
    h = h * 17 + hashCode(longitude);
    h = h * 17 + Arrays.hashCode(inventory);
    return h;
  }

  /**
   * Prints the immutable value {@code MarketWatchBody} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MarketWatchBody{"
        + "market_id=" + market_id
        + ", start_date=" + start_date
        + ", num_nights=" + num_nights
        + ", latitude=" + latitude
        + ", longitude=" + longitude
        + ", inventory=" + java.util.Arrays.toString(inventory)
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link RentaDexApiV3.MarketWatchBody} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MarketWatchBody instance
   */
  public static ImmutableMarketWatchBody copyOf(RentaDexApiV3.MarketWatchBody instance) {
    if (instance instanceof ImmutableMarketWatchBody) {
      return (ImmutableMarketWatchBody) instance;
    }
    return ImmutableMarketWatchBody.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMarketWatchBody ImmutableMarketWatchBody}.
   * <pre>
   * ImmutableMarketWatchBody.builder()
   *    .market_id(String) // required {@link RentaDexApiV3.MarketWatchBody#market_id() market_id}
   *    .start_date(String) // required {@link RentaDexApiV3.MarketWatchBody#start_date() start_date}
   *    .num_nights(String) // required {@link RentaDexApiV3.MarketWatchBody#num_nights() num_nights}
   *    .latitude(Double) // optional {@link RentaDexApiV3.MarketWatchBody#latitude() latitude}
   *    .longitude(Double) // optional {@link RentaDexApiV3.MarketWatchBody#longitude() longitude}
   *    .inventory(MarketWatchInventory) // required {@link RentaDexApiV3.MarketWatchBody#inventory() inventory}
   *    .build();
   * </pre>
   * @return A new ImmutableMarketWatchBody builder
   */
  public static ImmutableMarketWatchBody.Builder builder() {
    return new ImmutableMarketWatchBody.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMarketWatchBody ImmutableMarketWatchBody}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute: market_id 0x1, start_date 0x2, num_nights 0x4. Inventory is
     * not tracked here because the constructor has its own fallback for it.
     */
    private static final long INIT_BIT_MARKET_ID = 0x1L;
    private static final long INIT_BIT_START_DATE = 0x2L;
    private static final long INIT_BIT_NUM_NIGHTS = 0x4L;
    /**
     * Starts with all three bits set, meaning all three are missing. Each setter clears its bit,
     * and build() requires 0. Example: after only market_id(...), initBits is 0x6.
     */
    private long initBits = 0x7L;

    private @Nullable String market_id;
    private @Nullable String start_date;
    private @Nullable String num_nights;
    private @Nullable Double latitude;
    private @Nullable Double longitude;
    private @Nullable MarketWatchInventory[] inventory;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MarketWatchBody} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RentaDexApiV3.MarketWatchBody instance) {
      requireNonNull(instance, "instance");
      // The required values are copied unconditionally. A null from the source throws
      // NullPointerException and leaves the builder partly filled.
      market_id(instance.market_id());
      start_date(instance.start_date());
      num_nights(instance.num_nights());
      Double latitudeValue = instance.latitude();
      if (latitudeValue != null) {
        latitude(latitudeValue);
      }
      Double longitudeValue = instance.longitude();
      if (longitudeValue != null) {
        longitude(longitudeValue);
      }
      // The accessor's result is cloned again by the setter. A null array throws
      // NullPointerException.
      inventory(instance.inventory());
      return this;
    }

    /**
     * Initializes the value for the {@link RentaDexApiV3.MarketWatchBody#market_id() market_id} attribute.
     * @param market_id The value for market_id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder market_id(String market_id) {
      // Setting the value again keeps the bit cleared. The last value wins.
      this.market_id = requireNonNull(market_id, "market_id");
      initBits &= ~INIT_BIT_MARKET_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RentaDexApiV3.MarketWatchBody#start_date() start_date} attribute.
     * @param start_date The value for start_date 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder start_date(String start_date) {
      this.start_date = requireNonNull(start_date, "start_date");
      initBits &= ~INIT_BIT_START_DATE;
      return this;
    }

    /**
     * Initializes the value for the {@link RentaDexApiV3.MarketWatchBody#num_nights() num_nights} attribute.
     * @param num_nights The value for num_nights 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder num_nights(String num_nights) {
      this.num_nights = requireNonNull(num_nights, "num_nights");
      initBits &= ~INIT_BIT_NUM_NIGHTS;
      return this;
    }

    /**
     * Initializes the value for the {@link RentaDexApiV3.MarketWatchBody#latitude() latitude} attribute.
     * @param latitude The value for latitude (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder latitude(@Nullable Double latitude) {
      this.latitude = latitude;
      return this;
    }

    /**
     * Initializes the value for the {@link RentaDexApiV3.MarketWatchBody#longitude() longitude} attribute.
     * @param longitude The value for longitude (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder longitude(@Nullable Double longitude) {
      this.longitude = longitude;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link RentaDexApiV3.MarketWatchBody#inventory() inventory} array.
     * @param elements The elements to set
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder inventory(MarketWatchInventory... elements) {
      // A null argument throws NullPointerException. A null element inside the array is kept.
      this.inventory = elements.clone();
      return this;
    }

    /**
     * Builds a new {@link ImmutableMarketWatchBody ImmutableMarketWatchBody}.
     * @return An immutable instance of MarketWatchBody
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMarketWatchBody build() {
      // Any remaining bit names a missing required attribute, so the build fails before
      // construction.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMarketWatchBody(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Example: initBits 0x6 gives "[start_date, num_nights]" in the message.
      if ((initBits & INIT_BIT_MARKET_ID) != 0) attributes.add("market_id");
      if ((initBits & INIT_BIT_START_DATE) != 0) attributes.add("start_date");
      if ((initBits & INIT_BIT_NUM_NIGHTS) != 0) attributes.add("num_nights");
      return "Cannot build MarketWatchBody, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(@Nullable T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  private static int hashCode(@Nullable Object obj) {
    return (obj != null) ? obj.hashCode() : 0;
  }

  private static boolean equals(@Nullable Object a, @Nullable Object b) {
    return (a == b) || (a != null && a.equals(b));
  }
}
