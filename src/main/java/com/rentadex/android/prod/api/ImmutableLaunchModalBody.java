package com.rentadex.android.prod.api;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Every attribute here is optional, so build() never rejects a builder, and an empty builder
 * yields an all-null body.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class ImmutableLaunchModalBody extends RentaDexApiV3.LaunchModalBody {

    private final @Nullable Double latitude;
    private final @Nullable Double longitude;
    /**
     * The map is stored by reference and never copied, so later changes to the caller's map show
     * through this instance.
     */
    private final @Nullable Map<String, Object> referring_parameters;
    private final @Nullable Integer always_show;
    /**
     * This array is cloned when set through the builder or withSupported_promotional_coupons and
     * again on every read, so no caller holds the stored array.
     */
    private final @Nullable String[] supported_promotional_coupons;

    private ImmutableLaunchModalBody(
            @Nullable Double latitude,
            @Nullable Double longitude,
            @Nullable Map<String, Object> referring_parameters,
            @Nullable Integer always_show,
            @Nullable String[] supported_promotional_coupons) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.referring_parameters = referring_parameters;
        this.always_show = always_show;
        this.supported_promotional_coupons = supported_promotional_coupons;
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
     * @return The value of the {@code referring_parameters} attribute
     */
    @Override
    @Nullable
    Map<String, Object> referring_parameters() {
        return referring_parameters;
    }

    /**
     * @return The value of the {@code always_show} attribute
     */
    @Override
    @Nullable
    Integer always_show() {
        return always_show;
    }

    /**
     * @return The value of the {@code supported_promotional_coupons} attribute
     */
    @Override
    @Nullable
    String[] supported_promotional_coupons() {
        // Returns a fresh copy, so changes to the returned array do not reach this instance.
        return supported_promotional_coupons == null ? null : supported_promotional_coupons.clone();
    }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link RentaDexApiV3.LaunchModalBody#latitude() latitude} attribute.
     *
     * @param value A new value for latitude (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableLaunchModalBody withLatitude(@Nullable Double value) {
        // An equal value returns this same instance instead of allocating a copy.
        if (equals(this.latitude, value)) return this;
        return new ImmutableLaunchModalBody(value, this.longitude, this.referring_parameters, this.always_show, this.supported_promotional_coupons);
    }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link RentaDexApiV3.LaunchModalBody#longitude() longitude} attribute.
     *
     * @param value A new value for longitude (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableLaunchModalBody withLongitude(@Nullable Double value) {
        if (equals(this.longitude, value)) return this;
        return new ImmutableLaunchModalBody(this.latitude, value, this.referring_parameters, this.always_show, this.supported_promotional_coupons);
    }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link RentaDexApiV3.LaunchModalBody#referring_parameters() referring_parameters} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for referring_parameters (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableLaunchModalBody withReferring_parameters(@Nullable Map<String, Object> value) {
        // Only reference identity is checked here. An equal but distinct map still produces a new
        // instance.
        if (this.referring_parameters == value) return this;
        return new ImmutableLaunchModalBody(this.latitude, this.longitude, value, this.always_show, this.supported_promotional_coupons);
    }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link RentaDexApiV3.LaunchModalBody#always_show() always_show} attribute.
     *
     * @param value A new value for always_show (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableLaunchModalBody withAlways_show(@Nullable Integer value) {
        if (equals(this.always_show, value)) return this;
        return new ImmutableLaunchModalBody(this.latitude, this.longitude, this.referring_parameters, value, this.supported_promotional_coupons);
    }

    /**
     * Copy the current immutable object by replacing the {@link RentaDexApiV3.LaunchModalBody#supported_promotional_coupons() supported_promotional_coupons} array with the specified array.
     *
     * @param elements The elements to set
     * @return A modified copy of this object
     */
    public final ImmutableLaunchModalBody withSupported_promotional_coupons(@Nullable String... elements) {
        // No equality short-circuit for arrays, so this always returns a new instance, even for
        // identical contents.
        String[] newValue = elements == null ? null : elements.clone();
        return new ImmutableLaunchModalBody(this.latitude, this.longitude, this.referring_parameters, this.always_show, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableLaunchModalBody} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableLaunchModalBody
                && equalTo((ImmutableLaunchModalBody) another);
    }

    private boolean equalTo(ImmutableLaunchModalBody another) {
        // The map is compared with Map.equals and the array by its contents, which matches
        // hashCode below.
        return equals(latitude, another.latitude)
                && equals(longitude, another.longitude)
                && equals(referring_parameters, another.referring_parameters)
                && equals(always_show, another.always_show)
                && Arrays.equals(supported_promotional_coupons, another.supported_promotional_coupons);
    }

    /**
     * Computes a hash code from attributes: {@code latitude}, {@code longitude}, {@code referring_parameters}, {@code always_show}, {@code supported_promotional_coupons}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // With every attribute null, each step adds 0, so h = 31 * 17^5 = 44015567. Larger values
        // simply wrap around on int overflow.
        int h = 31;
        h = h * 17 + hashCode(latitude);
        h = h * 17 + hashCode(longitude);
        h = h * 17 + hashCode(referring_parameters);
        h = h * 17 + hashCode(always_show);
        h = h * 17 + Arrays.hashCode(supported_promotional_coupons);
        return h;
    }

    /**
     * Prints the immutable value {@code LaunchModalBody} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "LaunchModalBody{"
                + "latitude=" + latitude
                + ", longitude=" + longitude
                + ", referring_parameters=" + referring_parameters
                + ", always_show=" + always_show
                + ", supported_promotional_coupons=" + Arrays.toString(supported_promotional_coupons)
                + "}";
    }

    /**
     * Creates an immutable copy of a {@link RentaDexApiV3.LaunchModalBody} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable LaunchModalBody instance
     */
    public static ImmutableLaunchModalBody copyOf(RentaDexApiV3.LaunchModalBody instance) {
        // An instance that is already immutable is returned as is, not copied.
        if (instance instanceof ImmutableLaunchModalBody) {
            return (ImmutableLaunchModalBody) instance;
        }
        return ImmutableLaunchModalBody.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableLaunchModalBody ImmutableLaunchModalBody}.
     * @return A new ImmutableLaunchModalBody builder
     */
    public static ImmutableLaunchModalBody.Builder builder() {
        return new ImmutableLaunchModalBody.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableLaunchModalBody ImmutableLaunchModalBody}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        private @Nullable Double latitude;
        private @Nullable Double longitude;
        private @Nullable Map<String, Object> referring_parameters;
        private @Nullable Integer always_show;
        private @Nullable String[] supported_promotional_coupons;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code LaunchModalBody} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(RentaDexApiV3.LaunchModalBody instance) {
            // A null attribute in the source leaves the builder's current value unchanged, so
            // calling from() on a filled builder merges rather than resets.
            requireNonNull(instance, "instance");
            Double latitudeValue = instance.latitude();
            if (latitudeValue != null) {
                latitude(latitudeValue);
            }
            Double longitudeValue = instance.longitude();
            if (longitudeValue != null) {
                longitude(longitudeValue);
            }
            Map<String, Object> referring_parametersValue = instance.referring_parameters();
            if (referring_parametersValue != null) {
                referring_parameters(referring_parametersValue);
            }
            Integer always_showValue = instance.always_show();
            if (always_showValue != null) {
                always_show(always_showValue);
            }
            String[] supported_promotional_couponsValue = instance.supported_promotional_coupons();
            if (supported_promotional_couponsValue != null) {
                // The value comes from the source's accessor and is cloned again by the setter.
                supported_promotional_coupons(supported_promotional_couponsValue);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link RentaDexApiV3.LaunchModalBody#latitude() latitude} attribute.
         * @param latitude The value for latitude (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder latitude(@Nullable Double latitude) {
            this.latitude = latitude;
            return this;
        }

        /**
         * Initializes the value for the {@link RentaDexApiV3.LaunchModalBody#longitude() longitude} attribute.
         * @param longitude The value for longitude (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder longitude(@Nullable Double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * Initializes the value for the {@link RentaDexApiV3.LaunchModalBody#referring_parameters() referring_parameters} attribute.
         * @param referring_parameters The value for referring_parameters (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder referring_parameters(@Nullable Map<String, Object> referring_parameters) {
            this.referring_parameters = referring_parameters;
            return this;
        }

        /**
         * Initializes the value for the {@link RentaDexApiV3.LaunchModalBody#always_show() always_show} attribute.
         * @param always_show The value for always_show (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder always_show(@Nullable Integer always_show) {
            this.always_show = always_show;
            return this;
        }

        /**
         * Sets or replaces all elements for {@link RentaDexApiV3.LaunchModalBody#supported_promotional_coupons() supported_promotional_coupons} array.
         * @param elements The elements to set
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder supported_promotional_coupons(@Nullable String... elements) {
            // A null argument is ignored, so it cannot clear an array that was set earlier.
            if (elements != null) {
                this.supported_promotional_coupons = elements.clone();
            }
            return this;
        }

        /**
         * Builds a new {@link ImmutableLaunchModalBody ImmutableLaunchModalBody}.
         * @return An immutable instance of LaunchModalBody
         */
        public ImmutableLaunchModalBody build() {
            // The builder's array is handed over without another clone. A later call to the setter
            // replaces it with a new clone, so the built instance is unaffected.
            return new ImmutableLaunchModalBody(
                    latitude,
                    longitude,
                    referring_parameters,
                    always_show,
                    supported_promotional_coupons);
        }
    }

    /**
     * Shared null check. It throws NullPointerException with the attribute name as the message.
     */
    private static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    private static int hashCode(@Nullable Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean equals(@Nullable Object a, @Nullable Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
}
