package com.rentadex.android.prod.model;

import androidx.annotation.Nullable;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ErrorDetails}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableErrorDetails.builder()}.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class ImmutableErrorDetails extends ErrorDetails {
    /**
     * Changing this value makes copies serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8084860412182589972L;
    /**
     * All eight attributes may be null and none is checked or defaulted. An instance with every
     * field null is valid.
     */
    @Nullable
    private final String error_code;
    @Nullable
    private final String error_message;
    @Nullable
    private final String no_button_text;
    @Nullable
    private final String no_error_action;
    @Nullable
    private final String yes_button_text;
    @Nullable
    private final String yes_error_action;
    /**
     * The two deprecated attributes still count in equals, hashCode, toString, copyOf and the
     * builder, so setting them changes equality.
     */
    @Nullable
    private final String error_button_text;
    @Nullable
    private final String recommended_error_action;

    /**
     * The constructor is private, so instances come only from build, the with methods and copyOf.
     * It stores the given references without checks.
     */
    private ImmutableErrorDetails(
            @Nullable String error_code,
            @Nullable String error_message,
            @Nullable String no_button_text,
            @Nullable String no_error_action,
            @Nullable String yes_button_text,
            @Nullable String yes_error_action,
            @Nullable String error_button_text,
            @Nullable String recommended_error_action) {
        this.error_code = error_code;
        this.error_message = error_message;
        this.no_button_text = no_button_text;
        this.no_error_action = no_error_action;
        this.yes_button_text = yes_button_text;
        this.yes_error_action = yes_error_action;
        this.error_button_text = error_button_text;
        this.recommended_error_action = recommended_error_action;
    }

    /**
     * @return A {@code String} or {@code null}
     */
    @Nullable
    @Override
    String error_code() {
        return error_code;
    }

    /**
     * @return A {@code String} or {@code null}
     */
    @Nullable
    @Override
    String error_message() {
        return error_message;
    }

    /**
     * @return A {@code String} or {@code null}
     */
    @Nullable
    @Override
    String no_button_text() {
        return no_button_text;
    }

    /**
     * @return A {@code String} or {@code null}
     */
    @Nullable
    @Override
    String no_error_action() {
        return no_error_action;
    }

    /**
     * @return A {@code String} or {@code null}
     */
    @Nullable
    @Override
    String yes_button_text() {
        return yes_button_text;
    }

    /**
     * @return A {@code String} or {@code null}
     */
    @Nullable
    @Override
    String yes_error_action() {
        return yes_error_action;
    }

    /**
     * @return A {@code String} or {@code null}
     */
    @Deprecated
    @Nullable
    @Override
    String error_button_text() {
        return error_button_text;
    }

    /**
     * @return A {@code String} or {@code null}
     */
    @Deprecated
    @Nullable
    @Override
    String recommended_error_action() {
        return recommended_error_action;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorDetails#error_code() error_code} attribute.
     * @param value A value for error_code
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorDetails withError_code(@Nullable String value) {
        // When the value equals the current one, including both null, this same instance comes
        // back. Otherwise the copy differs in error_code alone. For example, withError_code("x")
        // on an instance whose code is already "x" returns this, so callers can test identity to
        // see whether anything changed.
        return !equals(this.error_code, value) ? new ImmutableErrorDetails(value, this.error_message, this.no_button_text, this.no_error_action, this.yes_button_text, this.yes_error_action, this.error_button_text, this.recommended_error_action) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorDetails#error_message() error_message} attribute.
     * @param value A value for error_message
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorDetails withError_message(@Nullable String value) {
        return !equals(this.error_message, value) ? new ImmutableErrorDetails(this.error_code, value, this.no_button_text, this.no_error_action, this.yes_button_text, this.yes_error_action, this.error_button_text, this.recommended_error_action) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorDetails#no_button_text() no_button_text} attribute.
     * @param value A value for no_button_text
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorDetails withNo_button_text(@Nullable String value) {
        return !equals(this.no_button_text, value) ? new ImmutableErrorDetails(this.error_code, this.error_message, value, this.no_error_action, this.yes_button_text, this.yes_error_action, this.error_button_text, this.recommended_error_action) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorDetails#no_error_action() no_error_action} attribute.
     * @param value A value for no_error_action
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorDetails withNo_error_action(@Nullable String value) {
        return !equals(this.no_error_action, value) ? new ImmutableErrorDetails(this.error_code, this.error_message, this.no_button_text, value, this.yes_button_text, this.yes_error_action, this.error_button_text, this.recommended_error_action) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorDetails#yes_button_text() yes_button_text} attribute.
     * @param value A value for yes_button_text
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorDetails withYes_button_text(@Nullable String value) {
        return !equals(this.yes_button_text, value) ? new ImmutableErrorDetails(this.error_code, this.error_message, this.no_button_text, this.no_error_action, value, this.yes_error_action, this.error_button_text, this.recommended_error_action) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorDetails#yes_error_action() yes_error_action} attribute.
     * @param value A value for yes_error_action
     * @return A modified copy of {@code this} object
     */
    public final ImmutableErrorDetails withYes_error_action(@Nullable String value) {
        return !equals(this.yes_error_action, value) ? new ImmutableErrorDetails(this.error_code, this.error_message, this.no_button_text, this.no_error_action, this.yes_button_text, value, this.error_button_text, this.recommended_error_action) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorDetails#error_button_text() error_button_text} attribute.
     * @param value A value for error_button_text
     * @return A modified copy of {@code this} object
     */
    @Deprecated
    public final ImmutableErrorDetails withError_button_text(@Nullable String value) {
        return !equals(this.error_button_text, value) ? new ImmutableErrorDetails(this.error_code, this.error_message, this.no_button_text, this.no_error_action, this.yes_button_text, this.yes_error_action, value, this.recommended_error_action) : this;
    }

    /**
     * Copy the current immutable object with a present value for the optional {@link ErrorDetails#recommended_error_action() recommended_error_action} attribute.
     * @param value A value for recommended_error_action
     * @return A modified copy of {@code this} object
     */
    @Deprecated
    public final ImmutableErrorDetails withRecommended_error_action(@Nullable String value) {
        return !equals(this.recommended_error_action, value) ? new ImmutableErrorDetails(this.error_code, this.error_message, this.no_button_text, this.no_error_action, this.yes_button_text, this.yes_error_action, this.error_button_text, value) : this;
    }

    /**
     * This instance is equal to all instances of {@code ImmutableErrorDetails} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@javax.annotation.Nullable Object another) {
        // Only another ImmutableErrorDetails can be equal, so a different ErrorDetails subclass
        // holding the same values compares unequal. null fails the instanceof test and yields
        // false.
        return this == another
                || another instanceof ImmutableErrorDetails
                && equalTo((ImmutableErrorDetails) another);
    }

    private boolean equalTo(ImmutableErrorDetails another) {
        // All eight fields must match under the null-safe equals below, so two null fields count
        // as equal.
        return equals(error_code, another.error_code)
                && equals(error_message, another.error_message)
                && equals(no_button_text, another.no_button_text)
                && equals(no_error_action, another.no_error_action)
                && equals(yes_button_text, another.yes_button_text)
                && equals(yes_error_action, another.yes_error_action)
                && equals(error_button_text, another.error_button_text)
                && equals(recommended_error_action, another.recommended_error_action);
    }

    /**
     * Computes a hash code from attributes: {@code error_code}, {@code error_message}, {@code no_button_text}, {@code no_error_action}, {@code yes_button_text}, {@code yes_error_action}, {@code error_button_text}, {@code recommended_error_action}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step computes h * 17 plus the next field's hash, wrapping on int overflow, and a
        // null field adds 0. With error_code and error_message both null, h is 527 and then 527 *
        // 17 = 8959 before the third field. Reordering these lines changes every hash value, but
        // equality stays the same.
        int h = 527 + hashCode(error_code);
        h = h * 17 + hashCode(error_message);
        h = h * 17 + hashCode(no_button_text);
        h = h * 17 + hashCode(no_error_action);
        h = h * 17 + hashCode(yes_button_text);
        h = h * 17 + hashCode(yes_error_action);
        h = h * 17 + hashCode(error_button_text);
        h = h * 17 + hashCode(recommended_error_action);
        return h;
    }

    /**
     * Prints the immutable value {@code ErrorDetails} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // A null field prints as "null", so it cannot be told apart from the string "null" in this
        // output.
        return "ErrorDetails{"
                + "error_code=" + error_code
                + ", error_message=" + error_message
                + ", no_button_text=" + no_button_text
                + ", no_error_action=" + no_error_action
                + ", yes_button_text=" + yes_button_text
                + ", yes_error_action=" + yes_error_action
                + ", error_button_text=" + error_button_text
                + ", recommended_error_action=" + recommended_error_action
                + "}";
    }

    /**
     * Creates an immutable copy of a {@link ErrorDetails} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ErrorDetails instance
     */
    public static ImmutableErrorDetails copyOf(ErrorDetails instance) {
        // An existing ImmutableErrorDetails is returned as is, not copied. Any other instance is
        // rebuilt through from. A null argument reaches from and throws NullPointerException with
        // message "instance".
        if (instance instanceof ImmutableErrorDetails) {
            return (ImmutableErrorDetails) instance;
        }
        return ImmutableErrorDetails.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableErrorDetails ImmutableErrorDetails}.
     * <pre>
     * ImmutableErrorDetails.builder()
     *    .error_code(String || null) // nullable error_code
     *    .error_message(String || null) // nullable error_message
     *    .no_button_text(String || null) // nullable no_button_text
     *    .no_error_action(String || null) // nullable no_error_action
     *    .yes_button_text(String || null) // nullable yes_button_text
     *    .yes_error_action(String || null) // nullable yes_error_action
     *    .error_button_text(String || null) // nullable error_button_text
     *    .recommended_error_action(String || null) // nullable recommended_error_action
     *    .build();
     * </pre>
     * @return A new ImmutableErrorDetails builder
     */
    public static ImmutableErrorDetails.Builder builder() {
        // Every call returns a fresh builder with all eight fields null.
        return new ImmutableErrorDetails.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableErrorDetails ImmutableErrorDetails}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * Fields start null, so build with no setters called gives an instance whose every
         * attribute is null.
         */
        private @Nullable String error_code;
        private @Nullable String error_message;
        private @Nullable String no_button_text;
        private @Nullable String no_error_action;
        private @Nullable String yes_button_text;
        private @Nullable String yes_error_action;
        private @Nullable String error_button_text;
        private @Nullable String recommended_error_action;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ErrorDetails} instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(ErrorDetails instance) {
            // A null instance fails here with NullPointerException before any field is read.
            requireNonNull(instance, "instance");
            String error_codeValue = instance.error_code();
            // Null values are skipped so they never overwrite a value already set on this builder.
            // Two from calls therefore merge: if the first source has error_code "A" and the
            // second has null, "A" stays.
            if (error_codeValue != null) {
                error_code(error_codeValue);
            }
            String error_messageValue = instance.error_message();
            if (error_messageValue != null) {
                error_message(error_messageValue);
            }
            String no_button_textValue = instance.no_button_text();
            if (no_button_textValue != null) {
                no_button_text(no_button_textValue);
            }
            String no_error_actionValue = instance.no_error_action();
            if (no_error_actionValue != null) {
                no_error_action(no_error_actionValue);
            }
            String yes_button_textValue = instance.yes_button_text();
            if (yes_button_textValue != null) {
                yes_button_text(yes_button_textValue);
            }
            String yes_error_actionValue = instance.yes_error_action();
            if (yes_error_actionValue != null) {
                yes_error_action(yes_error_actionValue);
            }
            String error_button_textValue = instance.error_button_text();
            if (error_button_textValue != null) {
                error_button_text(error_button_textValue);
            }
            String recommended_error_actionValue = instance.recommended_error_action();
            if (recommended_error_actionValue != null) {
                recommended_error_action(recommended_error_actionValue);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorDetails#error_code() error_code} attribute.
         * @param error_code The value for error_code (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder error_code(@Nullable String error_code) {
            // Unlike from, the setters do store null and so clear an earlier value.
            this.error_code = error_code;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorDetails#error_message() error_message} attribute.
         * @param error_message The value for error_message (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder error_message(@Nullable String error_message) {
            this.error_message = error_message;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorDetails#no_button_text() no_button_text} attribute.
         * @param no_button_text The value for no_button_text (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder no_button_text(@Nullable String no_button_text) {
            this.no_button_text = no_button_text;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorDetails#no_error_action() no_error_action} attribute.
         * @param no_error_action The value for no_error_action (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder no_error_action(@Nullable String no_error_action) {
            this.no_error_action = no_error_action;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorDetails#yes_button_text() yes_button_text} attribute.
         * @param yes_button_text The value for yes_button_text (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder yes_button_text(@Nullable String yes_button_text) {
            this.yes_button_text = yes_button_text;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorDetails#yes_error_action() yes_error_action} attribute.
         * @param yes_error_action The value for yes_error_action (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder yes_error_action(@Nullable String yes_error_action) {
            this.yes_error_action = yes_error_action;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorDetails#error_button_text() error_button_text} attribute.
         * @param error_button_text The value for error_button_text (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        @Deprecated
        public final Builder error_button_text(@Nullable String error_button_text) {
            this.error_button_text = error_button_text;
            return this;
        }

        /**
         * Initializes the value for the {@link ErrorDetails#recommended_error_action() recommended_error_action} attribute.
         * @param recommended_error_action The value for recommended_error_action (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        @Deprecated
        public final Builder recommended_error_action(@Nullable String recommended_error_action) {
            this.recommended_error_action = recommended_error_action;
            return this;
        }

        /**
         * Builds a new {@link ImmutableErrorDetails ImmutableErrorDetails}.
         * @return An immutable instance of ErrorDetails
         */
        public ImmutableErrorDetails build() {
            // build does not reset the builder. Calling it again gives another equal instance, and
            // later setter calls do not change instances already built.
            return new ImmutableErrorDetails(error_code, error_message, no_button_text, no_error_action, yes_button_text, yes_error_action, error_button_text, recommended_error_action);
        }
    }

    /**
     * This is a local helper, so the NullPointerException carries the given message and nothing
     * else is checked.
     */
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
        // Identical references, including two nulls, are equal. A null left side against a
        // non-null right side is unequal without calling equals.
        return left == right || left != null && left.equals(right);
    }
}
