package com.rentadex.android.prod.model;

import androidx.annotation.Nullable;

import java.util.HashMap;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ErrorResponse}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableErrorResponse.builder()}.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class ImmutableErrorResponse extends ErrorResponse {
    /**
     * All five attributes may be null and none is checked or defaulted.
     */
    @Nullable
    private final String error;
    @Nullable
    private final String errorClass;
    @Nullable
    private final String code;
    @Nullable
    private final ErrorDetails error_details;
    /**
     * The map is stored and returned by the same reference with no copy. Changes made through any
     * holder of it show up here and alter equals and hashCode.
     */
    @Nullable
    private final HashMap<String, Object> error_metadata;

    /**
     * The constructor is private, so instances come only from build, the with methods and copyOf.
     */
    private ImmutableErrorResponse(
            @Nullable String error,
            @Nullable String errorClass,
            @Nullable String code,
            @Nullable ErrorDetails error_details,
            @Nullable HashMap<String, Object> error_metadata) {
        this.error = error;
        this.errorClass = errorClass;
        this.code = code;
        this.error_details = error_details;
        this.error_metadata = error_metadata;
    }

    /**
     * @return The value of the {@code error} attribute
     */
    @Nullable
    @Override
    String error() {
        return error;
    }

    /**
     * @return The value of the {@code errorClass} attribute
     */
    @Nullable
    @Override
    String errorClass() {
        return errorClass;
    }

    /**
     * @return The value of the {@code code} attribute
     */
    @Nullable
    @Override
    String code() {
        return code;
    }

    /**
     * @return The value of the {@code error_details} attribute
     */
    @Nullable
    @Override
    ErrorDetails error_details() {
        return error_details;
    }

    /**
     * @return The value of the {@code error_metadata} attribute
     */
    @Nullable
    @Override
    HashMap<String, Object> error_metadata() {
        return error_metadata;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorResponse#error() error} attribute.
     * @param value A value for error
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorResponse withError(@Nullable String value) {
        // When the value equals the current one, including both null, this same instance is
        // returned instead of a copy.
        return !equals(this.error, value) ? new ImmutableErrorResponse(value, this.errorClass, this.code, this.error_details, this.error_metadata) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorResponse#errorClass() errorClass} attribute.
     * @param value A value for errorClass
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorResponse withErrorClass(@Nullable String value) {
        return !equals(this.errorClass, value) ? new ImmutableErrorResponse(this.error, value, this.code, this.error_details, this.error_metadata) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorResponse#code() code} attribute.
     * @param value A value for code
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorResponse withCode(@Nullable String value) {
        return !equals(this.code, value) ? new ImmutableErrorResponse(this.error, this.errorClass, value, this.error_details, this.error_metadata) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorResponse#error_details() error_details} attribute.
     * @param value A value for error_details
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorResponse withError_details(@Nullable ErrorDetails value) {
        // This compares references, not equals, so passing an equal but distinct ErrorDetails
        // still yields a new instance.
        return this.error_details != value ? new ImmutableErrorResponse(this.error, this.errorClass, this.code, value, this.error_metadata) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorResponse#error_metadata() error_metadata} attribute.
     * @param value A value for error_metadata
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorResponse withError_metadata(@Nullable HashMap<String, Object> value) {
        // This also compares references, so a different map with the same entries still produces a
        // new instance.
        return this.error_metadata != value ? new ImmutableErrorResponse(this.error, this.errorClass, this.code, this.error_details, value) : this;
    }

    /**
     * This instance is equal to all instances of {@code ImmutableErrorResponse} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@javax.annotation.Nullable Object another) {
        // Only another ImmutableErrorResponse can be equal. null and other ErrorResponse types
        // give false.
        return this == another
                || another instanceof ImmutableErrorResponse
                && equalTo((ImmutableErrorResponse) another);
    }

    private boolean equalTo(ImmutableErrorResponse another) {
        // error_details is compared with its own equals. For an ImmutableErrorDetails that is the
        // field-by-field value comparison.
        return equals(error, another.error)
                && equals(errorClass, another.errorClass)
                && equals(code, another.code)
                && equals(error_details, another.error_details)
                && equals(error_metadata, another.error_metadata);
    }

    /**
     * Computes a hash code from attributes: {@code error}, {@code errorClass}, {@code code}, {@code error_details}, {@code error_metadata}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // The pattern is the same as ImmutableErrorDetails: seed 527, then h * 17 plus each field
        // hash, with int wraparound and 0 for null. With error and errorClass both null, h is 8959
        // after the second line.
        int h = 527 + hashCode(error);
        h = h * 17 + hashCode(errorClass);
        h = h * 17 + hashCode(code);
        h = h * 17 + hashCode(error_details);
        h = h * 17 + hashCode(error_metadata);
        return h;
    }

    /**
     * Prints the immutable value {@code ErrorResponse} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // error_details and error_metadata print through their own toString, and a null field
        // prints as "null".
        return "ErrorResponse{"
                + "error=" + error
                + ", errorClass=" + errorClass
                + ", code=" + code
                + ", error_details=" + error_details
                + ", error_metadata=" + error_metadata
                + "}";
    }

    /**
     * Creates an immutable copy of a {@link ErrorResponse} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ErrorResponse instance
     */
    public static ImmutableErrorResponse copyOf(ErrorResponse instance) {
        // An existing ImmutableErrorResponse is returned as is. Otherwise the value is rebuilt
        // through from, which throws NullPointerException for a null argument.
        if (instance instanceof ImmutableErrorResponse) {
            return (ImmutableErrorResponse) instance;
        }
        return ImmutableErrorResponse.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableErrorResponse ImmutableErrorResponse}.
     * <pre>
     * ImmutableErrorResponse.builder()
     *    .error(String || null) // nullable error
     *    .errorClass(String || null) // nullable errorClass
     *    .code(String || null) // nullable code
     *    .error_details(ErrorDetails || null) // nullable error_details
     *    .error_metadata(HashMap&lt;String, Object&gt; || null) // nullable error_metadata
     *    .build();
     * </pre>
     * @return A new ImmutableErrorResponse builder
     */
    public static ImmutableErrorResponse.Builder builder() {
        return new ImmutableErrorResponse.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableErrorResponse ImmutableErrorResponse}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        private @Nullable String error;
        private @Nullable String errorClass;
        private @Nullable String code;
        private @Nullable ErrorDetails error_details;
        private @Nullable HashMap<String, Object> error_metadata;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ErrorResponse} instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(ErrorResponse instance) {
            // A null instance fails here with message "instance" before any accessor is called.
            requireNonNull(instance, "instance");
            String errorValue = instance.error();
            // Null values are skipped so they do not clear values already set on this builder.
            if (errorValue != null) {
                error(errorValue);
            }
            String errorClassValue = instance.errorClass();
            if (errorClassValue != null) {
                errorClass(errorClassValue);
            }
            String codeValue = instance.code();
            if (codeValue != null) {
                code(codeValue);
            }
            ErrorDetails error_detailsValue = instance.error_details();
            // The nested details and the map are copied by reference. error_details is not
            // converted to ImmutableErrorDetails.
            if (error_detailsValue != null) {
                error_details(error_detailsValue);
            }
            HashMap<String, Object> error_metadataValue = instance.error_metadata();
            if (error_metadataValue != null) {
                error_metadata(error_metadataValue);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorResponse#error() error} attribute.
         * @param error The value for error (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder error(@Nullable String error) {
            // The setters store null as given, unlike from.
            this.error = error;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorResponse#errorClass() errorClass} attribute.
         * @param errorClass The value for errorClass (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder errorClass(@Nullable String errorClass) {
            this.errorClass = errorClass;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorResponse#code() code} attribute.
         * @param code The value for code (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder code(@Nullable String code) {
            this.code = code;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorResponse#error_details() error_details} attribute.
         * @param error_details The value for error_details (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder error_details(@Nullable ErrorDetails error_details) {
            this.error_details = error_details;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorResponse#error_metadata() error_metadata} attribute.
         * @param error_metadata The value for error_metadata (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder error_metadata(@Nullable HashMap<String, Object> error_metadata) {
            this.error_metadata = error_metadata;
            return this;
        }

        /**
         * Builds a new {@link ImmutableErrorResponse ImmutableErrorResponse}.
         * @return An immutable instance of ErrorResponse
         */
        public ImmutableErrorResponse build() {
            // build leaves the builder's state untouched, so repeated calls give equal instances.
            return new ImmutableErrorResponse(error, errorClass, code, error_details, error_metadata);
        }
    }

    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    private static int hashCode(Object object) {
      // A null field hashes to 0.
      return object != null ? object.hashCode() : 0;
    }

    private static boolean equals(Object left, Object right) {
        // Identical references, including two nulls, are equal.
        return left == right || left != null && left.equals(right);
    }
}
